package com.velralio.infrastructure.entity;

import java.util.ArrayList;

/**
 * An ordered list of entities.
 */
public class Group<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;
}
