package com.velralio.android.railway.entity;

public class UnactiveBonusRecord extends BaseParam {
    private static final long serialVersionUID = 1L;
    /**
     * An int here, while ActiveBonusRecord keeps amountFee as a double; casting that double to int
     * drops the fraction.
     */
    private int amountFee;
    private int num;
    private String rechargeType;

    /**
     * @return the amountFee
     */
    public int getAmountFee() {
        return amountFee;
    }

    /**
     * @param amountFee
     *            the amountFee to set
     */
    public void setAmountFee(int amountFee) {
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

}
