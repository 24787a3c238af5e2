/*
 * Builds one HashMap of string keys per analytics event and passes it to a static record call:
 * page opens go to recordShowEvent, page spots and the home banner go to recordClickEvent, and the
 * hotel detail and page info events go to recordEvent under the name "info". Every event gets a
 * status entry from getUserStatus. That value is read from the User singleton at call time, so a
 * login or logout shows up on the very next event. The methods are static and share no fields, so
 * they can be called in any order.
 */
package com.velralio.android.railway.countly;

import android.content.Context;

import com.velralio.android.railway.utils.Utils;
import com.velralio.mobile.countly.ElongCountly;
import com.velralio.myelong.usermanager.User;

import java.util.HashMap;

/**
 * 事件统计上报工具类
 */
public class EventReportTools {
    /**
     * 发送页面事件
     *
     * @param page
     */
    public static final void sendPageOpenEvent(String page, String channel, Context context) {
        // A fresh map is built on each call, and HashMap accepts null values, so a null page or
        // channel is sent as a null entry instead of failing here.
        HashMap<String, Object> event = new HashMap<String, Object>();
        event.put("page", page);
        event.put("ch", channel);
        event.put("channelId", Utils.getChannelID(context));
        event.put("appt", "3");
        event.put("status", getUserStatus());
        ElongCountly.recordShowEvent(event);
    }

    /**
     * 发送页面目标事件
     */
    public static final void sendPageSpotEvent(String page, String spotName) {
        HashMap<String, Object> event = new HashMap<String, Object>();
        event.put("page", page);
        event.put("clickSpot", spotName);
        event.put("status", getUserStatus());
        ElongCountly.recordClickEvent(event);
    }

    /**
     * 酒店详情页面埋点上报
     */
    public static final void HotelLocationEvent
    (String params_hotelid, int params_starcode, double params_lat,
     double params_lon, String params_from, String paramname, int positionInpage) {
        HashMap<String, Object> event = new HashMap<String, Object>();
        event.put("action", "hoteldetail");
        event.put("page", "hotelDetailPage");
        event.put("status", getUserStatus());
        event.put("hotelId", params_hotelid);

        // The int and double parameters are boxed into Integer and Double values, so the map keeps
        // their numeric types, for example starcode 4 and latitude 39.9.
        event.put("starcode", params_starcode);
        event.put("latitude", params_lat);
        event.put("longitude", params_lon);

        event.put("frompage", params_from);
        event.put("hotelname", paramname);
        event.put("line", positionInpage);
        // Unlike the click and show methods, this one passes an explicit event name and the
        // literal 1 to recordEvent.
        ElongCountly.recordEvent("info", event, 1);
    }

    /**
     * 发送页面信息事件
     *
     * @param pagename    （页面名称）
     * @param paramaction （页面标记）
     */
    public static final void sendPageInfoEvent(String pagename, String paramaction) {
        HashMap<String, Object> event = new HashMap<String, Object>();
        event.put("action", paramaction);
        event.put("page", pagename);
        event.put("status", getUserStatus());
        // ch is fixed to home whatever page is passed, so sendPageInfoEvent("orderPage", "x")
        // sends page=orderPage, action=x and ch=home.
        event.put("ch", "home");
        ElongCountly.recordEvent("info", event, 1);
    }

    /**
     * 首页广告业埋点上报
     */
    public static final void sendHomeBannerEvent(String params_bannerId, String params_bannerUrl) {
        HashMap<String, Object> event = new HashMap<String, Object>();
        event.put("page", "homePage");
        event.put("clickSpot", "adbanner");

        event.put("bannerId", params_bannerId);
        event.put("bannerUrl", params_bannerUrl);

        event.put("status", getUserStatus());
        ElongCountly.recordClickEvent(event);
    }

    // 已登录为1，未登录为2
    private static final int getUserStatus() {
        return User.getInstance().isLogin() ? 1 : 2;
    }

}
