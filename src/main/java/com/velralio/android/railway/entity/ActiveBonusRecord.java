package com.velralio.android.railway.entity;

/**
 * Bonus record already in force. Its amounts are doubles, while UnactiveBonusRecord holds
 * amountFee as an int.
 */
public class ActiveBonusRecord extends BaseParam {
    private static final long serialVersionUID = 1L;

    /**
     * A separate figure from amountFee; nothing here keeps it at or below amountFee.
     */
    private double soonExpireAmountFee;
    private double amountFee;
    private int num;
    private String rechargeType;
    private String rechargeTypeName;

    /**
     * These codes are strings, so any comparison with rechargeType must use equals; == would
     * compare references.
     */
    public static final String RECHARGETYPE_COMMON = "103098";// common
    public static final String RECHARGETYPE_TRAIN = "103095";// train
    public static final String RECHARGETYPE_RUJIA = "103093";// rujia
    public static final String RECHARGETYPE_HOTEL = "103094";// hotel

    /**
     * @return the soonExpireAmountFee
     */
    public double getSoonExpireAmountFee() {
        return soonExpireAmountFee;
    }

    /**
     * @param soonExpireAmountFee
     *            the soonExpireAmountFee to set
     */
    public void setSoonExpireAmountFee(double soonExpireAmountFee) {
        this.soonExpireAmountFee = soonExpireAmountFee;
    }

    /**
     * @return the amountFee
     */
    public double getAmountFee() {
        return amountFee;
    }

    /**
     * @param amountFee
     *            the amountFee to set
     */
    public void setAmountFee(double amountFee) {
        this.amountFee = amountFee;
    }

    /**
     * @return the num
     */
    public int getNum() {
        return num;
    }

    /**
     * @param num
     *            the num to set
     */
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * @return the rechargeType
     */
    public String getRechargeType() {
        return rechargeType;
    }

    /**
     * @param rechargeType
     *            the rechargeType to set
     */
    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    /**
     * @return the rechargeTypeName
     */
    public String getRechargeTypeName() {
        return rechargeTypeName;
    }

    /**
     * @param rechargeTypeName
     *            the rechargeTypeName to set
     */
    public void setRechargeTypeName(String rechargeTypeName) {
        this.rechargeTypeName = rechargeTypeName;
    }

}
