// Stand-in for the host app's hotel-search trace ids (com.dp.android.elong.HotelSearchTraceIDConnected):
// the entrance and activity ids sent along when the railway screens open the hotel list.
package com.dp.android.elong;

public enum HotelSearchTraceIDConnected {
    getIdWithHuoChePiaoOrderDetailsToHotelList("2001", "0"),
    getIdWithHuoChePiaoPaySucessToHotelList("2002", "0");

    private final String strEntraceId;
    private final String strActivityId;

    HotelSearchTraceIDConnected(String strEntraceId, String strActivityId) {
        this.strEntraceId = strEntraceId;
        this.strActivityId = strActivityId;
    }

    public String getStrEntraceId() {
        return strEntraceId;
    }

    public String getStrActivityId() {
        return strActivityId;
    }
}
