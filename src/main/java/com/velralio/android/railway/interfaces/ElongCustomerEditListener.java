/*
 * Callback invoked with the index of the customer entry whose edit control was clicked.
 */
package com.velralio.android.railway.interfaces;

public interface ElongCustomerEditListener {

	void onEditClick(int index);

}
