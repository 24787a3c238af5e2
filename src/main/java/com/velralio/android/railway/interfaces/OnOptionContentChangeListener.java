/*
 * Callback fired when the text of an option's content changes.
 */
package com.velralio.android.railway.interfaces;

public interface OnOptionContentChangeListener {
	public void onTextChange();
}
