/*
 * Callback for error and timeout dialogs, receiving the request the dialog was bound to.
 */
package com.velralio.android.railway.widget.dialog;

import com.velralio.framework.netmid.ElongRequest;

public interface IHttpErrorConfirmListener {
    void onHttpErrorConfirm(ElongRequest request);

    void onHttpContinue(ElongRequest request);
}
