package com.velralio.android.railway.validate;

import android.content.Context;

import com.velralio.android.railway.utils.StringUtils;

/**
 * A mainland identity card number, checked by StringUtils.iDCardValidate (length, digits,
 * birthday, province and check digit).
 */
public class IdentityCardValidator extends BaseValidator<String> {

    public IdentityCardValidator(Context context) {
        super(context);
    }

    @Override
    public boolean validate(String idNumber) {
        if (StringUtils.isEmpty(idNumber)) {
            return fail("请输入证件号码");
        }
        String error = StringUtils.iDCardValidate(idNumber);
        return StringUtils.isEmpty(error) || fail(error);
    }
}
