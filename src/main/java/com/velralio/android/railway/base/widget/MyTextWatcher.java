/*
 * Text watcher that shows the given view while the text is non-empty and sets it to GONE once
 * emptied; only afterTextChanged acts.
 */
package com.velralio.android.railway.base.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框有内容时显示清除按钮，内容清空时隐藏。
 */
public class MyTextWatcher implements TextWatcher {

    private View mClearView;

    public MyTextWatcher(View clearView) {
        mClearView = clearView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so setText("") hides the view as well.
        mClearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
