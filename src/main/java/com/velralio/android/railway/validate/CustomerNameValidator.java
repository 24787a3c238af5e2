/*
 * Checks a name against two patterns, and fail shows the reason for the first check that does not
 * pass.
 */
package com.velralio.android.railway.validate;

import android.content.Context;

import com.velralio.android.railway.R;

/**
 * A passenger's name as 12306 takes it: Chinese characters, letters, spaces and "/", and not only
 * spaces and "/".
 */
public class CustomerNameValidator extends BaseValidator<String> {

    private static final String REGEX_NAME_RAILWAY = "^[/a-zA-Z\u4e00-\u9fa5 ]+$";
    /**
     * Matches names made only of '/' and spaces, such as "/ /", which pass the first pattern but
     * are rejected here.
     */
    private static final String REGEX_NAME_RAILWAY_NOT_EMPTY = "^[/ ]+$";

    public CustomerNameValidator(Context context) {
        super(context);
    }

    @Override
    public boolean validate(String name) {
        if (name == null || name.trim().length() == 0) {
            return fail("请输入姓名");
        }
        if (!name.matches(REGEX_NAME_RAILWAY) || name.matches(REGEX_NAME_RAILWAY_NOT_EMPTY)) {
            return fail(mContext.getString(R.string.name_warning_addcreditcard_railway));
        }
        return true;
    }
}
