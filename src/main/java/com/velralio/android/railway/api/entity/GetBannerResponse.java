/*
 * Response for a banner slot: bannerPic holds an int status and a list of Pic entries, each with
 * note, image URL, link and login flag.
 */
package com.velralio.android.railway.api.entity;

import java.util.List;

public class GetBannerResponse extends BaseRailwayResponse {
    public BannerPic bannerPic;

    public static class BannerPic {
        public int status;
        public List<Pic> picList;
    }

    public static class Pic {
        public String note;
        public String url;
        public String link;
        // 是否需要登录
        public int login;
    }

}
