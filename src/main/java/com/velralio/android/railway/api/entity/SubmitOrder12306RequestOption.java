/*
 * Request body for placing an order through the user's 12306 login. It carries the account fields,
 * the chosen train and seat, the passengers, the contact mobile, the check-order session values
 * and optional invoice details; the caller sets the public fields directly.
 */
package com.velralio.android.railway.api.entity;

import java.util.List;

/**
 * Submits an order through the user's 12306 account. The tokens come from the check-order step
 * (RailwayCheckOrder).
 */
public class SubmitOrder12306RequestOption extends BaseRailwayRequestOption {

    /**
     * The account fields travel in the same request as the order.
     */
    public String userToken;
    public String trainUserName;
    public String trainPassword;
    public String randCode;

    public String seatTypeCode;
    public String trainNumber;
    public String startStationName;
    public String endStationName;
    /** 出发日期 */
    public String trainStartTime;
    public List<Passenger> passengers;
    public String contactMobile;

    public String globalRepeatSubmitToken;
    public String leftTicketStr;
    public String purposeCodes;
    public String tourFlag;
    public String trainLocation;
    public String keyCheckIsChange;

    /** 是否需要发票 "1"/"0" */
    public String needInvoice;
    /**
     * Address, person and phone for the invoice, filled alongside needInvoice.
     */
    public String invoiceAddress;
    public String invoicePerson;
    public String invoicePhone;

    public String outerOrigin;

    /**
     * 乘客；儿童票 ticketType 为 "0"
     */
    public static class Passenger {
        public String passengerName;
        public String certType;
        public String certNo;
        public String birthday;
        public String ticketType;
        /**
         * Insurance choice per passenger, all as text.
         */
        public String insuranceType;
        public String needInsurance;
        public String insuranceNum;
    }
}
