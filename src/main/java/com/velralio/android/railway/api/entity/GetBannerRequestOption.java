/*
 * Request options naming an ad slot by signKey, plus a flag for GET requests.
 */
package com.velralio.android.railway.api.entity;

public class GetBannerRequestOption extends BaseRailwayRequestOption {
    /**
     * 是否GET请求
     */
    public boolean isGetRequest;

    /**
     * 广告位标识
     */
    public String signKey;
}
