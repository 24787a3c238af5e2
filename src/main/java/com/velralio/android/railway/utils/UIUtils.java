package com.velralio.android.railway.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * View helpers.
 */
public class UIUtils {

    /** Keeps Chinese characters out of the field: any typed or pasted one is removed at once. */
    public static void treatEditTextInputChinese(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Goes backwards so a deletion never shifts unchecked characters; Math.min clamps
                // i because delete runs afterTextChanged again, which can shorten s further. For
                // "a中b": b stays, 中 goes, then i = min(1, 2) - 1 = 0.
                for (int i = s.length() - 1; i >= 0; i = Math.min(i, s.length()) - 1) {
                    char c = s.charAt(i);
                    if (c >= '\u4e00' && c <= '\u9fa5') {
                        s.delete(i, i + 1);
                    }
                }
            }
        });
    }
}
