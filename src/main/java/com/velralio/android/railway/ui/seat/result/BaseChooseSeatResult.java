package com.velralio.android.railway.ui.seat.result;

import java.io.Serializable;

/**
 * What a seat-choice tab hands back: the tab's name, its support type and the tip shown on the
 * order fill-in page.
 */
public class BaseChooseSeatResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;

    /** 选座方式，0 为未选 */
    public int surpportType;

    /** 填写订单页的提示 */
    public String fillOrderPageTips;
}
