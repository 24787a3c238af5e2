package com.velralio.android.railway.validate;

import android.content.Context;

import java.util.List;

/**
 * The passengers of an order (child tickets are rows of their own): at least one, at most five.
 */
public class CustomerSizeElongValidator extends BaseValidator<List<?>> {

    public static final int MAX_CUSTOMERS = 5;

    public CustomerSizeElongValidator(Context context) {
        super(context);
    }

    @Override
    public boolean validate(List<?> customers) {
        if (customers == null || customers.isEmpty()) {
            return fail("请添加乘客");
        }
        if (customers.size() > MAX_CUSTOMERS) {
            return fail("最多只能添加" + MAX_CUSTOMERS + "名乘客");
        }
        return true;
    }
}
