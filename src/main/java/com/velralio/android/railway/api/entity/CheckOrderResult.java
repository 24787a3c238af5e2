/*
 * Result of the order check call. It holds the tokens and ticket strings returned by the check,
 * the ids of a matched order, tip texts and a list of unfinished orders. Most values stay as raw
 * strings, so callers parse any flags themselves.
 */
package com.velralio.android.railway.api.entity;

import java.util.List;

public class CheckOrderResult extends BaseRailwayResponse {

    public String tourFlag;//行程标志（成人／学生的哪一个）

    public String globalRepeatSubmitToken;

    public String leftTicketStr;
    public String trainLocation;

    public String purposeCodes;

    public String keyCheckIsChange;

//	checkResultJavaBean 解析  订单检查接口

    public int isElong;
    /**
     * Both order ids are strings, while isElong above is an int flag.
     */
    public String elongGorderId;

    public String elongOrderId;

    // 下面再转换协议后的字段
    public String tip;

    public String notDealOrderTip;

    public String wrapperId;

    /**
     * Each UncompleteOrder keeps every field as a String, including is12306, so that flag must be
     * compared as text.
     */
    public List<UncompleteOrder> unCompleteOrderList;

    //	<uncompleteorder>
//	    <starttime>2016-06-02 17:56</starttime>
//	    <b12306> true </b12306>
//	    <merchantOrderId>E_903_5746756</merchantOrderId>
//	    <starttime_check> fromtolink </starttime_check>
//	    <fromstationname>广州</fromstationname>
//	    <tistationname> 北京</tistationname>
//	    <trainnumber>Z218 </trainnumber>
//	</uncompleteorder>
    public static class UncompleteOrder {
        public String trainStartTime;
        public String trainNo;
        public String startStationName;
        public String endStationName;
        public String is12306;
        public String merchantOrderId;
    }

}
