package com.velralio.android.railway.validate;

import android.content.Context;

import java.util.List;

/**
 * The 12306 passengers of an order (child tickets are rows of their own): at least one, at most
 * five, as for elong orders.
 */
public class CustomerSize12306Vaildate extends CustomerSizeElongValidator {

    public CustomerSize12306Vaildate(Context context) {
        super(context);
    }
}
