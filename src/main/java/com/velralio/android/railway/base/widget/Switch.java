/*
 * Switch subclass that adds only the two standard constructors, so it can be used under this
 * package's name in layouts and code.
 */
package com.velralio.android.railway.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 开关控件：点按切换开/关，经 setOnCheckedChangeListener 报告状态。
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
