/*
 * Posts a delayed task on the view's own queue that focuses the view and then asks the input
 * method to show the keyboard for it.
 */
package com.velralio.android.railway.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * View helpers.
 */
public class ViewHelper {

    /** After delay milliseconds, gives the field the focus and opens the keyboard for it. */
    public static void focuseEditTextInTime(final View editText, int delay) {
        if (editText == null) {
            return;
        }
        // postDelayed runs the task on the UI thread once delay milliseconds have passed.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may
                    // decline.
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delay);
    }
}
