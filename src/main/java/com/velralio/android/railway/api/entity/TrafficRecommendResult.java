package com.velralio.android.railway.api.entity;

import java.math.BigDecimal;

/**
 * The recommended other way to travel. retcode 0 means success; planType 10 means there is one,
 * productLines says which ("10" bus, "50" flight) and data holds a TrafficItem as JSON text.
 */
public class TrafficRecommendResult extends BaseApiResult {

    private static final long serialVersionUID = 1L;

    public int retcode;
    public int planType;
    public String productLines;
    public String data;

    /**
     * 推荐的汽车或航班
     */
    public static class TrafficItem {
        public String startPlaceName;
        public String destinationPlaceName;
        /** 末班车时间 */
        public String lastTime;
        /** 航班时间 */
        public String flightTime;
        /** 最低价 */
        public BigDecimal bottomPrice;
        public String jmpUrl;
    }
}
