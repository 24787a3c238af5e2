package com.velralio.android.railway.entity;

/**
 * A passenger of the 12306 account (the fields of RailwayPassenger12306, as the passenger list
 * sends them) with the order fill-in state kept on it: selection, children travelling with this
 * adult, the seat and insurance chosen.
 */
public class Passenger12306 extends RailwayPassenger12306 implements Cloneable {

    private static final long serialVersionUID = 1L;

    /** 生日 yyyy-MM-dd */
    public String birthday;

    public boolean isSelected;

    /** 是否携带儿童 */
    public boolean isBuyChildren;

    /** 携带儿童数 */
    public int childrenSize;

    public TrainSeat trainSeat;

    /** 是否购买保险 */
    public boolean buyInsurance;

    public String getBirthday() {
        return birthday;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerTypeCode(String passengerTypeCode) {
        this.passengerTypeCode = passengerTypeCode;
    }

    public void setPassengerTypeName(String passengerTypeName) {
        this.passengerTypeName = passengerTypeName;
    }

    public void setTrainSeat(TrainSeat trainSeat) {
        this.trainSeat = trainSeat;
    }

    public void setBuyInsurance(boolean buyInsurance) {
        this.buyInsurance = buyInsurance;
    }

    /**
     * A shallow copy: the copy shares trainSeat with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
