package com.velralio.android.railway.validate;

import android.content.Context;

/**
 * The number of the other certificates of the passenger form (Hong Kong and Macau or Taiwan
 * permits, passports): 5 to 40 letters and digits.
 */
public class HkTrafficPermitValidator extends BaseValidator<String> {

    public HkTrafficPermitValidator(Context context) {
        super(context);
    }

    @Override
    public boolean validate(String number) {
        String no = number == null ? "" : number.trim();
        if (no.length() == 0) {
            return fail("请输入证件号码");
        }
        if (!no.matches("[a-zA-Z0-9]+")) {
            return fail("证件号码只能包含字母和数字");
        }
        if (no.length() < 5 || no.length() > 40) {
            return fail("证件号码需（5到40个字符）");
        }
        return true;
    }
}
