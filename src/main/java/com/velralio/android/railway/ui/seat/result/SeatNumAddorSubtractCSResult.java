package com.velralio.android.railway.ui.seat.result;

/**
 * A seat choice by count (window seats, lower or upper berths, seats together).
 */
public class SeatNumAddorSubtractCSResult extends BaseChooseSeatResult {

    private static final long serialVersionUID = 1L;

    /** 无法满足时是否接受其他座位 */
    public boolean acceptOther;

    /** 数量 */
    public int num;
}
