package com.velralio.android.railway.entity;

import java.io.Serializable;

/**
 * A station of the student preferential interval (优惠区间): its Chinese name, 12306 telecode and
 * simple pinyin initials. Sorted by the initials.
 */
public class PreferentialIntervalInfo implements Serializable, Comparable<PreferentialIntervalInfo> {

    private static final long serialVersionUID = 1L;

    private String chineseName;
    private String stationTelecode;
    /** 简拼，如 BJ */
    private String simplePin;

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getStationTelecode() {
        return stationTelecode;
    }

    public void setStationTelecode(String stationTelecode) {
        this.stationTelecode = stationTelecode;
    }

    public String getSimplePin() {
        return simplePin;
    }

    public void setSimplePin(String simplePin) {
        this.simplePin = simplePin;
    }

    /**
     * Orders by the initials, ignoring case; a missing one sorts last.
     */
    @Override
    public int compareTo(PreferentialIntervalInfo another) {
        if (simplePin == null || another.simplePin == null) {
            return simplePin == null ? (another.simplePin == null ? 0 : 1) : -1;
        }
        return simplePin.compareToIgnoreCase(another.simplePin);
    }
}
