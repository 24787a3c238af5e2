/*
 * Callback told which request a loading dialog's close button cancelled.
 */
package com.velralio.android.railway.widget.dialog;

import com.velralio.framework.netmid.ElongRequest;

public interface IHttpLoadingCloseListener {
    void onHttpClose(ElongRequest request);
}
