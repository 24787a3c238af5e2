package com.velralio.android.railway.ui.seat.result;

/**
 * A seat choice that only says whether other seats are accepted.
 */
public class SeatAcceptCSResult extends BaseChooseSeatResult {

    private static final long serialVersionUID = 1L;

    /** 无法满足时是否接受其他座位 */
    public boolean acceptOther;
}
