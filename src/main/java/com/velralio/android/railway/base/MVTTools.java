/*
 * Adds page and channel fields to analytics events and hands them to MVTUtils, and reads
 * experiment values and config through MVTUtils. Each record method fills an Event or InfoEvent
 * with the page id and the static IF, OF and CHID values before passing it on; the show event also
 * carries CH, and the four-argument click event reads the getters instead of the fields. The last
 * hotel-list IF is cached in a static field and kept in the "mvt_tool" shared preferences, which
 * getHotelListLastIf reads back when the field is empty.
 */
package com.velralio.android.railway.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dp.android.elong.Globals;
import com.velralio.countly.MVTUtils;
import com.velralio.countly.bean.Event;
import com.velralio.countly.bean.InfoEvent;
import com.velralio.countly.net.MvtConfigResp;
import com.velralio.android.railway.utils.StringUtils;

import java.util.List;

/**
 * mvt辅助类
 */
public class MVTTools {
    public static final String OF_DEFAULT = "20000";
    public static final String IF_DEFAULT = "10000";

    /**
     * IF and OF start at their defaults; CH has no initializer, so it is null until assigned, and
     * CHID is fixed once at class load from getChid.
     */
    public static String OF=OF_DEFAULT;
    public static String IF=IF_DEFAULT;
    public static String CH;
    public static String CHID=getChid();

    public static void recordShowEvent(String pt){
        Event event=new Event();
        event.put("pt",pt);
        event.put("if",IF);
        event.put("of",OF);
        event.put("ch",CH);
        event.put("chid",CHID);
        MVTUtils.recordShowEvent(event);
    }

    /**
     * Unlike recordShowEvent, this two-argument form adds no "ch" entry.
     */
    public static void recordClickEvent(String pt,String cspot){
        Event event=new Event();
        event.put("pt",pt);
        event.put("cspot",cspot);
        event.put("if",IF);
        event.put("of",OF);
        event.put("chid",CHID);
        MVTUtils.recordClickEvent(event);
    }

    public static void recordInfoEvent(String pt, String tri, InfoEvent infoEvent){
        // A null argument becomes a new InfoEvent, so callers without extra fields can pass null.
        if(infoEvent==null){
            infoEvent=new InfoEvent();
        }
        infoEvent.put("pt",pt);
        infoEvent.put("tri",tri);
        infoEvent.put("if",IF);
        infoEvent.put("of",OF);
        infoEvent.put("chid",CHID);
        MVTUtils.recordInfoEvent(infoEvent);
    }

    public static final String getMvtInfo() {
        // Returns an empty string when the config has no MVT list, otherwise that list's mvtConfig
        // converted to JSON text.
        return MVTUtils.getConfig().getmMvtList() != null ? JSON.toJSON(MVTUtils.getConfig().getmMvtList().mvtConfig).toString() : "";
    }

    public static String getMvtValue(String varName){
        return MVTUtils.getMvtValue(varName);
    }

    /**
     * 获取渠道id
     */
    public static final String getChid() {
        return "";
    }

    /**
     * 直接返回默认值
     */
    public static String getMvtExpVarValue(String expName,String varName,String defaultVar){
        return defaultVar;
    }

    public static void setOF(String oF) {
    }

    public static String getOF() {
        return "";
    }

    public static void setIF(String iF) {
    }

    public static String getIF() {
        return "";
    }

    public static void setCH(String cH){
    }

    public static String getCH(){
        return "";
    }

    public static List<MvtConfigResp.MvtConfigItem> getMvtVarList(String expId){
        return MVTUtils.getMvtVarList(expId);
    }


    /**
     * 点击事件，额外增加了extkey extvalue 键值对
     */
    public static void recordClickEvent(String pt,String cspot,String extkey,String extvalue){
        Event event=new Event();
        event.put("pt",pt);
        event.put("cspot",cspot);
        event.put("if", getIF());
        event.put("of",getOF());
        event.put("chid",CHID);
        event.put("ch",getCH());
        event.put(extkey,extvalue);
        MVTUtils.recordClickEvent(event);
    }

    /**
     * Starts empty, so the first call to getHotelListLastIf reads the stored preference back.
     */
    private static String hotelListLastIf;
    public static void setHotelListLastIf(String IF){
        // An empty value stores IF_DEFAULT.
        if(StringUtils.isEmpty(IF)){
            hotelListLastIf=IF_DEFAULT;
        }else{
            hotelListLastIf=IF;
        }
        Context context = Globals.getContext();
        SharedPreferences sp = context.getSharedPreferences("mvt_tool",
                Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread and its boolean result is not
        // checked; the field is already set, so the getter returns the new value without
        // rereading.
        sp.edit().putString("HotelListLastIf",hotelListLastIf).commit();
    }

    public static void clearHotelListLastIf(){
    }

    public static String getHotelListLastIf(){
        // Example: on the first call after process start the field is null, so the stored value is
        // read, or "10000" if none was saved; later calls return the cached field.
        if(TextUtils.isEmpty(hotelListLastIf)){
            Context context = Globals.getContext();
            SharedPreferences sp = context.getSharedPreferences("mvt_tool",
                    Context.MODE_PRIVATE);
            hotelListLastIf = sp.getString("HotelListLastIf",IF_DEFAULT);
        }
        return hotelListLastIf;
    }

    /**
     * 是否存在ifcode及返回值
     */
    public static String getIFCodeFromUrl(String url){
        // Example: "p?a=1&if=123" splits into "p" and "a=1&if=123", and the item "if=123" gives
        // "123"; a URL with no '?' or with two yields other than two parts and returns "".
        if(url!=null){
            String[] simpleArr = url.split("\\?");
            if(simpleArr!=null){
                if(simpleArr.length==2){
                    String queryString = simpleArr[1];
                    String[] queryPars = queryString.split("&");
                    for(String queryItem:queryPars){
                        // An "if=" item only counts with exactly one '=': "if=" splits to one part
                        // and "if=a=b" to three, so both are skipped and the loop goes on.
                        if(queryItem.startsWith("if=")){
                            String[] queryItemArr = queryItem.split("=");
                            if(queryItemArr.length==2){
                                return queryItemArr[1];
                            }
                        }
                    }
                }
            }
        }
        return "";
    }
}
