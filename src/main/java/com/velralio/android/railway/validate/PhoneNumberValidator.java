package com.velralio.android.railway.validate;

import android.content.Context;

/**
 * The contact's mainland mobile number: 11 digits, starting with 1 and a second digit from 3 to 9.
 */
public class PhoneNumberValidator extends BaseValidator<String> {

    public PhoneNumberValidator(Context context) {
        super(context);
    }

    @Override
    public boolean validate(String phone) {
        String number = phone == null ? "" : phone.replace(" ", "");
        if (number.length() == 0) {
            return fail("请输入手机号码");
        }
        if (number.length() != 11) {
            return fail("手机号码应为11位数字");
        }
        if (!number.matches("1[3-9]\\d{9}")) {
            return fail("请输入正确的手机号码");
        }
        return true;
    }
}
