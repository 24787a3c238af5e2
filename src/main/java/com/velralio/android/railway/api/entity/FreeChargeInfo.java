package com.velralio.android.railway.api.entity;

import java.io.Serializable;

/**
 * The flags are ints, not booleans, so compare isFreeChargeOpen and defaultBuyFreeCharge against
 * 0. freeChargeAmount is in whole yuan, so 12 means twelve yuan.
 */
public class FreeChargeInfo implements Serializable {
//    priceChartResult
//    <isfreecharge> 0 </isfreecharge> 是否开启0 不开启
//    <freetipandrule>当前有免单优惠</freetipandrule>
//    <freetip>恭喜您，当前订单可获得免单</freetip>
//    <freemeal>...</freemeal>
//    <canceltip>..</canceltip>
//    <freechargeamount>12</freechargeamount> 单位元
//    <freechargetype>1</freechargetype> 免单类型 1-所有 0-随机优惠多-领取越多
//    <defaultbuyfreecharge>1</defaultbuyfreecharge> 是否默认选中
    public int isFreeChargeOpen;

    public String freeChargeTip1;

    public String freeChargeTip2;

    public String freeChargeTipLink;

    public String cancelFreeChargeTip;

    public int freeChargeAmount;

    public int freeChargeType;

    public int defaultBuyFreeCharge;

    public String beginTime;// 开始时间

    public String endTime; //结束时间
}
