/*
 * A serializable bean of string properties. Each getter and setter returns or stores the value
 * unchanged, and every field stays null until its setter runs. Nothing here validates, trims or
 * parses the values, so they reach the submit exactly as they were set.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;

/**
 * The result of the pre-order check (the fields of CheckOrderResult that the 12306 submit needs),
 * kept through the order fill-in screens.
 */
public class RailwayCheckOrder implements Serializable {

    /**
     * Explicit version id for Java serialization; keep it in step with incompatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /** 行程标志（成人／学生） */
    private String tourFlag;
    /**
     * Stored as given and null until setGlobalRepeatSubmitToken runs; no check here that it is
     * present before the submit.
     */
    private String globalRepeatSubmitToken;
    private String leftTicketStr;
    private String trainLocation;
    private String purposeCodes;
    /**
     * Held as text, not a boolean; no parsing happens here, so callers compare the raw string.
     */
    private String keyCheckIsChange;
    /** 提示文字 */
    private String tip;

    public String getTourFlag() {
        return tourFlag;
    }

    public void setTourFlag(String tourFlag) {
        this.tourFlag = tourFlag;
    }

    public String getGlobalRepeatSubmitToken() {
        return globalRepeatSubmitToken;
    }

    public void setGlobalRepeatSubmitToken(String globalRepeatSubmitToken) {
        this.globalRepeatSubmitToken = globalRepeatSubmitToken;
    }

    public String getLeftTicketStr() {
        return leftTicketStr;
    }

    public void setLeftTicketStr(String leftTicketStr) {
        this.leftTicketStr = leftTicketStr;
    }

    public String getTrainLocation() {
        return trainLocation;
    }

    public void setTrainLocation(String trainLocation) {
        this.trainLocation = trainLocation;
    }

    public String getPurposeCodes() {
        return purposeCodes;
    }

    public void setPurposeCodes(String purposeCodes) {
        this.purposeCodes = purposeCodes;
    }

    public String getKeyCheckIsChange() {
        return keyCheckIsChange;
    }

    public void setKeyCheckIsChange(String keyCheckIsChange) {
        this.keyCheckIsChange = keyCheckIsChange;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
