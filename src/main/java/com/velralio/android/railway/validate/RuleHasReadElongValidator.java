package com.velralio.android.railway.validate;

import android.content.Context;

/**
 * The user must have ticked that the booking notes were read.
 */
public class RuleHasReadElongValidator extends BaseValidator<Boolean> {

    public RuleHasReadElongValidator(Context context) {
        super(context);
    }

    @Override
    public boolean validate(Boolean hasRead) {
        return (hasRead != null && hasRead) || fail("请阅读并同意预订须知");
    }
}
