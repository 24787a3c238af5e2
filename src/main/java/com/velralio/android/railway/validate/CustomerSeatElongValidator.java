package com.velralio.android.railway.validate;

import android.content.Context;

import com.velralio.android.railway.entity.TrainNoSeat;

/**
 * A seat class must be chosen for a grab-ticket order.
 */
public class CustomerSeatElongValidator extends BaseValidator<TrainNoSeat> {

    public CustomerSeatElongValidator(Context context) {
        super(context);
    }

    @Override
    public boolean validate(TrainNoSeat seat) {
        return seat != null || fail("请选择座席");
    }
}
