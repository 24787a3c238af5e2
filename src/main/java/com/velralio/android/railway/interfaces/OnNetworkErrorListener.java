/*
 * Callback for network errors, passing any number of untyped context values.
 */
package com.velralio.android.railway.interfaces;

public interface OnNetworkErrorListener {
	void onNetWorkError(Object... objects);
}
