/*
 * Describes one train in a search result: number, stations, times, duration, ticket and booking
 * messages, lowest prices, bonus data and its seat list. Several values come in two forms, as text
 * and as an int with a V suffix, such as fromTime and fromTimeV, or lowestPrice and lowestPriceV.
 * Each pair is stored side by side, and setting one never updates the other. All fields are
 * public, so the accessors are optional routes to the same values.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainNumber extends BaseParam implements Serializable {

    public String bookMsg;
    public String bookMsgNew;
    /**
     * canBook and canGrab are int flags, not booleans, and are kept as received.
     */
    public int canBook;
    public int canGrab;

    public String displayLeftTickets;
    public String duration;
    public int durationV;

    public String fromIsFirst;

    public String fromName;
    public String fromTime;
    public int fromTimeV;

    public String grabBtnMsg;
    public int isHongbaoAvailable;
    public String leftTime;
    public boolean lowerYp;
    public String lowestPrice;
    public int lowestPriceV;
    public String number;

    public int ypCode;
    public String ypMsg;
    /** 当日被大量锁票的车次 */
    public boolean inPreSaleDay;
    /** 是否是出行无忧车次(出行无忧 3:订单宝) */
    public String wrappleId;

    /**
     * Starts as an empty list, so a new train has no seats rather than null.
     */
    public ArrayList<TrainSeat> seatList = new ArrayList<TrainSeat>();

    public int getIsHongbaoAvailable() {
        return isHongbaoAvailable;
    }

    public void setIsHongbaoAvailable(int isHongbaoAvailable) {
        this.isHongbaoAvailable = isHongbaoAvailable;
    }

    public String toDate;
    public String toIsLast;

    public String toName;
    public String toTime;
    public int toTimeV;

    public String transitStationName;
    public String yp;

    public String newLowPrice;
    public String newLowPriceName;
    public String newLowPriceYp;

    public int leftStationNo;

    public String modeSwitch;

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getNewLowPrice() {
        return newLowPrice;
    }

    public void setNewLowPrice(String newLowPrice) {
        this.newLowPrice = newLowPrice;
    }

    public String getNewLowPriceName() {
        return newLowPriceName;
    }

    public void setNewLowPriceName(String newLowPriceName) {
        this.newLowPriceName = newLowPriceName;
    }

    public String getNewLowPriceYp() {
        return newLowPriceYp;
    }

    public void setNewLowPriceYp(String newLowPriceYp) {
        this.newLowPriceYp = newLowPriceYp;
    }

    public String getModeSwitch() {
        return modeSwitch;
    }

    public void setModeSwitch(String modeSwitch) {
        this.modeSwitch = modeSwitch;
    }

    public String loginTip12306;
    public String loginTipElong;

    public String getLoginTip12306() {
        return loginTip12306;
    }

    public void setLoginTip12306(String loginTip12306) {
        this.loginTip12306 = loginTip12306;
    }

    public String getLoginTipElong() {
        return loginTipElong;
    }

    public void setLoginTipElong(String loginTipElong) {
        this.loginTipElong = loginTipElong;
    }

    /** 实要减的金额 */
    public double newLowPriceV;

    /** 红包相关 */
    public TrainBonus trainBonus;
    /** 酒店红包 */
    public HotelBonus hotelBonus;
    /**
     * hotelBonus and hotelBonusAvail have setters only; reading them goes through the public
     * fields.
     */
    public boolean hotelBonusAvail;

    public void setHotelBonus(HotelBonus hotelBonus) {
        this.hotelBonus = hotelBonus;
    }

    public void setHotelBonusAvail(boolean hotelBonusAvail) {
        this.hotelBonusAvail = hotelBonusAvail;
    }
    /** 状态52(不可选)/58(可选)时，是否支持无忧退 */
    public boolean isPayUponArrivalDisplay;

    /**
     * Never returns null. After setSeatList(null), each call returns a new empty list, so items
     * added to that result are lost and the field stays null.
     */
    public ArrayList<TrainSeat> getSeatList() {
        return seatList == null ? new ArrayList<TrainSeat>() : seatList;
    }

    /**
     * Accepts null, and the field then stays null; getSeatList hides this from callers but direct
     * reads of the field do not.
     */
    public void setSeatList(ArrayList<TrainSeat> seatList) {
        this.seatList = seatList;
    }

}
