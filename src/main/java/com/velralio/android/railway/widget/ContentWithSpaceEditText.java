/*
 * Formats a phone number while it is typed. A single TextWatcher does all the work in
 * afterTextChanged: it rebuilds the whole text each time, and the other two callbacks are empty.
 */
package com.velralio.android.railway.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框：输入时按 3-4-4 位自动插入空格（如 "138 1234 5678"），getTextWithoutSpace 取回不带空格的号码。
 */
public class ContentWithSpaceEditText extends EditText {

    public ContentWithSpaceEditText(Context context) {
        super(context);
        init();
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped before regrouping, so a space the user types or deletes
                // never takes up a digit position. Any other character is kept and grouped as if
                // it were a digit.
                String digits = s.toString().replace(" ", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before the 4th and 8th characters, so "13812345678" becomes
                    // "138 1234 5678". Input longer than 11 characters gets no further spaces.
                    if (i == 3 || i == 7) {
                        formatted.append(' ');
                    }
                    formatted.append(digits.charAt(i));
                }
                // 内容已是分好组的样子时不再改写，改写本身会再次触发这里
                if (!formatted.toString().equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                }
            }
        });
    }

    public String getTextWithoutSpace() {
        // Strips every space, which covers all the spaces the watcher inserts, so an 11-digit
        // number comes back as bare digits.
        return getText().toString().replace(" ", "");
    }
}
