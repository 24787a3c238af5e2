/*
 * Response describing a shipment: tracking number, courier phone and code, server address, return
 * code and text, and a list of trace entries.
 */
package com.velralio.android.railway.api.entity;

import java.util.List;

public class GetLogisticsResult extends BaseRailwayResponse {

    /**
     * 物流单号
     */
    public String no;
    /**
     * 快递公司电话
     */
    public String tel;
    /**
     * 快递公司编码
     */
    public String company;
    /**
     * 服务器IP地址
     */
    public String serverIp;
    /**
     * 返回码
     */
    public String retcode;
    /**
     * 返回描述
     */
    public String retdesc;
    /**
     * 物流轨迹列表
     */
    public List<LogisticsTraceInfo> traceInfo;

    /**
     * Trace entries keep their times as strings, so any parsing or sorting by time is left to
     * callers.
     */
    public static class LogisticsTraceInfo {
        /**
         * 物流描述
         */
        public String context;
        /**
         * 从起始到结束的花费时间
         */
        public String ftime;
        /**
         * 物流发生时间
         */
        public String time;
    }
}
