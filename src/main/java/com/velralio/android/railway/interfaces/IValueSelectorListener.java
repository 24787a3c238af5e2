/*
 * Callback delivering values picked from a selector, tagged with an int type.
 */
package com.velralio.android.railway.interfaces;

public interface IValueSelectorListener {

    /**
     * 选定的值
     */
    void onValueSelected(int type, Object... values);
}
