/*
 * Non-cancelable loading indicator tied to a network request; its close button cancels the bound
 * request, dismisses the dialog and then tells an IHttpLoadingCloseListener which request was
 * closed.
 */
package com.velralio.android.railway.widget.dialog;

import android.content.Context;
import android.view.View;

import com.velralio.android.railway.R;

public class HttpLoadingDialog extends BaseHttpDialog {


    public HttpLoadingDialog(Context context) {
        super(context);
        mainView.findViewById(R.id.dialog_close_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each step tolerates a missing request or listener; the listener receives null
                // when no request was bound.
                if (request != null) {
                    request.cancel();
                }
                dismiss();
                if (closelistener != null) {
                    closelistener.onHttpClose(request);
                }
            }
        });
    }

    @Override
    public void setParentView() {
        this.parentViewId = R.layout.dialog_loading;
    }

    /**
     * Set after construction through bindOnCloseListener; until then a close tap only cancels and
     * dismisses.
     */
    private IHttpLoadingCloseListener closelistener;

    public void bindOnCloseListener(IHttpLoadingCloseListener listener) {
        this.closelistener = listener;
    }


}
