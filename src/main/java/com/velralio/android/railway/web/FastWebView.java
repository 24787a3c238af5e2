/*
 * Pauses the page and the JavaScript timers when the view's window becomes GONE, and resumes both
 * when it becomes VISIBLE; INVISIBLE changes neither.
 */
package com.velralio.android.railway.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.dp.android.elong.crash.LogWriter;

/**
 * 窗口不可见时暂停网页及定时器，可见时恢复。
 */
public class FastWebView extends WebView {
    private static final String TAG ="FastWebView" ;

    public FastWebView(Context context) {
        super(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.GONE) {
            try {
                // onPause is called through reflection; any failure is logged and skipped, so
                // pauseTimers still runs.
                WebView.class.getMethod("onPause").invoke(this);
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
            this.pauseTimers();
        } else if (visibility == View.VISIBLE) {
            try {
                // Same reflective call for onResume; a failure doesn't stop resumeTimers.
                WebView.class.getMethod("onResume").invoke(this);
            } catch (Exception e) {
                LogWriter.logException(TAG,"", e);
            }
            this.resumeTimers();
        }

    }
}
