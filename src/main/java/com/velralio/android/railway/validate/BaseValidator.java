package com.velralio.android.railway.validate;

import android.content.Context;

import com.velralio.android.railway.utils.ToastUtils;

/**
 * A check of one input of the order and passenger pages. validate returns whether the value
 * passes; when it does not, the reason has been shown to the user.
 */
public abstract class BaseValidator<T> {

    protected final Context mContext;

    public BaseValidator(Context context) {
        mContext = context;
    }

    public abstract boolean validate(T value);

    /** Shows message and returns false, for "return fail(...)". */
    protected boolean fail(String message) {
        ToastUtils.showInfo(mContext, null, message);
        return false;
    }
}
