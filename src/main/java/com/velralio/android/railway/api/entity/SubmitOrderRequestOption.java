/*
 * Request body for an order of the app's own booking: train and stations, date and time,
 * passengers with optional student details, contact, and invoice and ensure flags. Most fields are
 * strings, flags included; freeChargeType is the one int.
 */
package com.velralio.android.railway.api.entity;

import java.util.List;

/**
 * Submits an order of the app's own (non-12306-account) booking. Flags are sent as text "0"/"1".
 */
public class SubmitOrderRequestOption extends BaseRailwayRequestOption {

    public String trainNumber;
    public String fromStationName;
    public String toStationName;
    /** 出发日期 */
    public String startDate;
    /** 出发时间 */
    public String departureTime;
    public List<Passenger> passengers;
    public String contactName;
    public String contactMobile;

    /** 是否需要发票 "1"/"0" */
    public String needInvoice;
    public String invoiceProvice;
    public String invoiceCity;
    public String invoiceTown;
    public String invoiceAddress;
    public String invoicePerson;
    public String invoicePhone;

    /** 是否购买保障 "1"/"0" */
    public String needTicketEnsure;
    /**
     * An int, unlike the other options; left at 0 when not set.
     */
    public int freeChargeType;

    public String outerOrigin;
    public String checkIdentity;
    public String isHoldingSeat;
    /**
     * Sent as text, like the other flags.
     */
    public String isOld;

    /**
     * 乘客；学生票（passengerType "2"）另带学校和优惠区间
     */
    public static class Passenger {
        public String name;
        public String mobile;
        public String birthday;
        public String certType;
        public String certNumber;
        public String passengerType;
        public String seatCode;

        public String insuranceType;
        public String needInsurance;
        public String insuranceNum;

        /**
         * Student-ticket fields; for other passenger types they stay null.
         */
        public String preferenceCardNo;
        public String provinceName;
        public String provinceCode;
        public String schoolName;
        public String schoolCode;
        public String department;
        public String schoolClass;
        public String studentNo;
        public String schoolSystem;
        public String enterYear;
        /**
         * The preference range is sent as both names and codes, so keep each name and code for the
         * same station.
         */
        public String preferenceFromStationName;
        public String preferenceFromStationCode;
        public String preferenceToStationName;
        public String preferenceToStationCode;
    }
}
