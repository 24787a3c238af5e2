package com.velralio.infrastructure.ui;

/**
 * Answers the list position of the first row under an index letter or label, or -1 when there
 * is none.
 */
public interface LetterSelectedListener {

    public int getPositionForSection(String s);
}
