package com.velralio.android.railway.ui.seat.result;

import java.util.ArrayList;

/**
 * A choice of seats by letter on the seat map, e.g. nameList [A, F, C1]: seates "A、F、C1" for
 * display and seatesParam "AF#C" for the order.
 */
public class SeatSelectCSResult extends BaseChooseSeatResult {

    private static final long serialVersionUID = 1L;

    /** 无法满足时是否接受其他座位 */
    public boolean acceptOther;

    public ArrayList<String> nameList = new ArrayList<String>();

    public String seates;

    public String seatesParam;
}
