/*
 * A serializable bean for one pay-upon-arrival query. Each setter stores its argument unchanged,
 * with no checks or defaults beyond Java's own: null for the strings and 0 for the ints, until a
 * setter runs.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;

/**
 * The pay-upon-arrival train list query: the train's stations, number, date and duration, and the
 * window of results (startNo to endNo) to fetch.
 */
public class PayUponArrivalRequst implements Serializable {

    /**
     * Explicit version id for Java serialization; change it whenever the field set changes
     * incompatibly, or stored copies may load with wrong or missing fields.
     */
    private static final long serialVersionUID = 1L;

    private String startStationName;
    private String endStationName;
    private String trainNumber;
    private String startDate;
    /** 运行时长（分钟） */
    private int duration;
    /**
     * startNo and endNo bound the result window, but nothing here checks that startNo <= endNo or
     * that either is non-negative, so callers must keep that order themselves.
     */
    private int startNo;
    private int endNo;

    public String getStartStationName() {
        return startStationName;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Minutes are stored as given; zero or a negative value is not rejected here.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStartNo() {
        return startNo;
    }

    public void setStartNo(int startNo) {
        this.startNo = startNo;
    }

    public int getEndNo() {
        return endNo;
    }

    public void setEndNo(int endNo) {
        this.endNo = endNo;
    }
}
