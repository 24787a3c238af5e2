/*
 * Describes one seat type of a train as fastjson reads and writes it. It holds identifiers and
 * names, prices as strings, the passenger types allowed, and flags for display, red packets and
 * train bonus. The getter and setter of each property share one @JSONField name, so the JSON keys
 * equal the field names. Values pass through unchecked: nothing here checks codes, prices or
 * flags. Missing keys leave numbers at 0, booleans false and objects null.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class TrainInfoSeat implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * A list here, whereas TrainSeat keeps passenger types as one semicolon-separated string.
     * Moving data between the two means splitting or joining that string.
     */
    private List<String> availablePassengerTypes;
    private String code;
    private String name;
    /**
     * Prices stay as text exactly as received. A caller doing arithmetic must parse them and
     * handle empty or null values.
     */
    private String price;
    private int seatYpCode;
    private String seatYpName;
    private String yp;

    private String lowPrice;

    /** 是否可选:0T,不可选;1,可选 */
    private int isDisplay;

    /** 是否支持红包:0T,不支持;1,支持 */
    private int isHongbaoAvailable;

    /**
     * The accessors sit above their field, unlike the other properties. fastjson still binds them
     * under trainBonusAvail, and the flag stays false when the key is absent.
     */
    @JSONField(name = "trainBonusAvail")
    public boolean isTrainBonusAvail() {
        return trainBonusAvail;
    }

    @JSONField(name = "trainBonusAvail")
    public void setTrainBonusAvail(boolean trainBonusAvail) {
        this.trainBonusAvail = trainBonusAvail;
    }

    private boolean trainBonusAvail;

    @JSONField(name = "yp")
    public String getYp() {
        return yp;
    }

    @JSONField(name = "yp")
    public void setYp(String yp) {
        this.yp = yp;
    }

    @JSONField(name = "availablePassengerTypes")
    public List<String> getAvailablePassengerTypes() {
        return availablePassengerTypes;
    }

    @JSONField(name = "availablePassengerTypes")
    public void setAvailablePassengerTypes(List<String> availablePassengerTypes) {
        this.availablePassengerTypes = availablePassengerTypes;
    }

    @JSONField(name = "code")
    public String getCode() {
        return code;
    }

    @JSONField(name = "code")
    public void setCode(String code) {
        this.code = code;
    }

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "price")
    public String getPrice() {
        return price;
    }

    @JSONField(name = "price")
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * An int code beside a String name, while the yp property is separate text; setting one does
     * not change the others.
     */
    @JSONField(name = "seatYpCode")
    public int getSeatYpCode() {
        return seatYpCode;
    }

    @JSONField(name = "seatYpCode")
    public void setSeatYpCode(int seatYpCode) {
        this.seatYpCode = seatYpCode;
    }

    @JSONField(name = "seatYpName")
    public String getSeatYpName() {
        return seatYpName;
    }

    @JSONField(name = "seatYpName")
    public void setSeatYpName(String seatYpName) {
        this.seatYpName = seatYpName;
    }

    @JSONField(name = "lowPrice")
    public String getLowPrice() {
        return lowPrice;
    }

    @JSONField(name = "lowPrice")
    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    /**
     * Only 0 and 1 are described. Any other integer is returned unchanged, so a caller that tests
     * for 1 treats it as not selectable.
     */
    @JSONField(name = "isDisplay")
    public int getIsDisplay() {
        return isDisplay;
    }

    @JSONField(name = "isDisplay")
    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }

    /**
     * Same 0/1 convention as isDisplay, also unchecked.
     */
    @JSONField(name = "isHongbaoAvailable")
    public int getIsHongbaoAvailable() {
        return isHongbaoAvailable;
    }

    @JSONField(name = "isHongbaoAvailable")
    public void setIsHongbaoAvailable(int isHongbaoAvailable) {
        this.isHongbaoAvailable = isHongbaoAvailable;
    }
}
