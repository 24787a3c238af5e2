/*
 * Declares the three operations a seat-choice mode provides: building its view, validating input,
 * producing a result.
 */
package com.velralio.android.railway.ui.seat;

import android.content.Context;
import android.view.View;

import com.velralio.android.railway.ui.seat.result.BaseChooseSeatResult;

public interface IChooseSeat {

    public boolean validate();

    public BaseChooseSeatResult getResult();

    public View getView(Context mContext);
}
