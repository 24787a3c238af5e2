/*
 * Holds one payment operation as three string properties. Plain getters and setters store and
 * return the values unchanged, with no parsing or checks.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;

/**
 * One payment operation of a trade (transOperationInfoList of GetTradeDetailResult).
 */
public class TransOperationInfoObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String operationTime;
    /** 操作结果 */
    private String operationResultDescCn;
    /** 支付类型 */
    private String transTypeDesc;

    public String getOperationTime() {
        return operationTime;
    }

    /**
     * Stored as given; no date format is checked here.
     */
    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getOperationResultDescCn() {
        return operationResultDescCn;
    }

    public void setOperationResultDescCn(String operationResultDescCn) {
        this.operationResultDescCn = operationResultDescCn;
    }

    public String getTransTypeDesc() {
        return transTypeDesc;
    }

    public void setTransTypeDesc(String transTypeDesc) {
        this.transTypeDesc = transTypeDesc;
    }
}
