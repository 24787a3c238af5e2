package com.velralio.android.railway.entity;

import java.io.Serializable;

/**
 * A step of a trade (tradeStepResponseList of GetTradeDetailResult). No field of it is read.
 */
public class TradeStepResponseObject implements Serializable {

    private static final long serialVersionUID = 1L;
}
