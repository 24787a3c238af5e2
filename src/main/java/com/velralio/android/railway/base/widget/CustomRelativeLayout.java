/*
 * Wraps an EditText and a clear icon in a RelativeLayout. init builds both, putting the icon at
 * the right edge and the text box to its left. A MyTextWatcher shows the icon only while the box
 * holds text. A child EditText inflated from the layout replaces the built box through addView,
 * taking over its layout params and getting its own watcher. The setters and getters pass straight
 * to whichever EditText is current.
 */
package com.velralio.android.railway.base.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 带清除按钮的输入框：输入框有内容时右侧显示清除按钮，点它清空。布局里写的 android:inputType
 * 交给输入框（如密码）；setEditTextID 给输入框一个页面上可查找的 id，点击监听也设在输入框上。
 * 布局里写在标签内的 EditText 代替自建的输入框，页面按它在布局里的 id 查找。
 */
public class CustomRelativeLayout extends RelativeLayout {

    /**
     * Namespace used to read android:inputType directly from the raw attribute set.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private EditText mEditText;
    private ImageView mClearView;

    public CustomRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context, AttributeSet attrs) {
        // The icon is created and added first, so its generated id exists before the text box's
        // LEFT_OF rule refers to it.
        mClearView = new ImageView(context);
        mClearView.setId(View.generateViewId());
        mClearView.setImageResource(android.R.drawable.ic_delete);
        mClearView.setVisibility(View.GONE);
        mClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        LayoutParams clearParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clearParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mClearView, clearParams);

        mEditText = new EditText(context);
        // Drawn without a background of its own, so the layout's background shows behind the text.
        mEditText.setBackgroundDrawable(null);
        mEditText.setSingleLine(true);
        if (attrs != null) {
            // Applied only when inflated from XML; with no inputType attribute the box gets
            // TYPE_CLASS_TEXT.
            mEditText.setInputType(attrs.getAttributeIntValue(ANDROID_NS, "inputType", InputType.TYPE_CLASS_TEXT));
        }
        mEditText.addTextChangedListener(new MyTextWatcher(mClearView));
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editParams.addRule(RelativeLayout.LEFT_OF, mClearView.getId());
        editParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mEditText, editParams);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Runs for every child, including the two added by init. mEditText is still null while the
        // icon is added, and the built box itself is excluded by the identity check, so only a
        // later EditText triggers the swap.
        if (child instanceof EditText && mEditText != null && child != mEditText) {
            // The replacement takes the LEFT_OF and CENTER_VERTICAL params of the built box in
            // place of the params it arrived with.
            params = mEditText.getLayoutParams();
            removeView(mEditText);
            mEditText = (EditText) child;
            // The removed box keeps its own watcher; the new box needs one so it can drive the
            // icon.
            mEditText.addTextChangedListener(new MyTextWatcher(mClearView));
        }
        super.addView(child, index, params);
    }

    public void setEditTextID(int id) {
        mEditText.setId(id);
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public void setHint(int resId) {
        mEditText.setHint(resId);
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes to the text box; this layout itself gets no click listener.
        mEditText.setOnClickListener(l);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mEditText.setEnabled(enabled);
        // Disabling hides the icon even when there is text, so the box can't be cleared while
        // disabled.
        mClearView.setVisibility(enabled && mEditText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
