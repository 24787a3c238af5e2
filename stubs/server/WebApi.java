// Stand-in for the railway server: the web pages the app shows in its WebViewActivity (under web/) and the
// bus recommendation beside the train list. The pages call back into the app through the JavaScript
// interfaces the activity registers: "elong" (RailwayJsInterface) and "ElongApp" (ElongJsInterface).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static server.RailwayStubServer.obj;

class WebApi {

    /** Buses are recommended between places at most this far apart by train (km). */
    private static final int BUS_MAX_KM = 300;
    /** Yuan per km of the cheapest bus, and the time its last bus of the day leaves. */
    private static final double BUS_RATE = 0.3;
    private static final String BUS_LAST = "20:00";

    static void register(Map<String, RailwayStubServer.Handler> t) {
        t.put("bus/traffic/recommend", WebApi::recommend);
    }

    /** A bus between the two places of the train search (planType 10, productLines "10"), or none (planType 0). */
    private static Object recommend(JSONObject r) {
        String from = RailwayStubServer.need(r, "startPlaceUniqueId"), to = RailwayStubServer.need(r, "destinationPlaceUniqueId");
        String date = RailwayStubServer.need(r, "startDate");
        int km = Integer.MAX_VALUE;
        for (Railway.Leg leg : Railway.search(from, to, date)) {
            km = Math.min(km, leg.to.getIntValue(4) - leg.from.getIntValue(4));
        }
        if (km > BUS_MAX_KM) {
            return obj("retcode", 0, "planType", 0, "productLines", "", "data", "");
        }
        JSONObject item = obj("startPlaceName", from, "destinationPlaceName", to, "lastTime", BUS_LAST,
                "bottomPrice", Math.round(km * BUS_RATE), "jmpUrl", RailwayStubServer.base + "bus/list?startPlaceUniqueId="
                        + enc(from) + "&startPlaceType=1&destinationPlaceUniqueId=" + enc(to)
                        + "&destinationPlaceType=1&startDate=" + date + "&presellDay=" + Railway.presale());
        return obj("retcode", 0, "planType", 10, "productLines", "10", "data", item.toJSONString());
    }

    /**
     * The page web/NAME: "train/notice" booking notes, "train/insuranceInfo" the insurances, "train/insurance"
     * choosing one for the order (asks the app for the ticket, hands the choice back), "train/packet" the red
     * packets (share, grab tasks, home), "train/schedule" a train's stops, "train/register12306"; and the host's
     * static pages (static/webapp/NAME): "train/promotion/snappingTicket/esoterica.html" the grab-ticket notes,
     * "train/tip.html" a tip of the data (signKey), and the pages of the data's banners (their page + ".html").
     */
    static String page(String name, HttpExchange ex) throws UnsupportedEncodingException {
        Map<String, String> q = query(ex);
        JSONObject c = Railway.CONFIG;
        StringBuilder b = new StringBuilder();
        switch (name) {
            case "train/notice":
                b.append(li("车票预售期为" + c.get("presalePeriod") + "天，每天" + c.get("sellStart") + "-" + c.get("sellEnd") + "售票"))
                        .append(li("提交订单后请在" + c.get("payMinutes") + "分钟内完成支付，超时订单自动取消"))
                        .append(li("开车前退票收取票价" + Math.round(c.getDoubleValue("refundFeeRate") * 100) + "%的退票费"))
                        .append(li("送票上门需在发车前3天下单，快递费" + c.get("deliveryFee") + "元"));
                return html("预订须知", "<ol>" + b + "</ol>");
            case "train/insuranceInfo":
                for (Object o : Railway.DATA.getJSONArray("insurances")) {
                    JSONObject i = (JSONObject) o;
                    b.append(li(i.get("name") + " ¥" + i.get("price") + "：最高保额" + i.getIntValue("quota") / 10000 + "万，"
                            + i.get("text")));
                }
                return html("保险说明", "<ul>" + b + "</ul><p>" + c.get("insuranceRules") + "</p>");
            case "train/insurance":
                for (Object o : Railway.DATA.getJSONArray("insurances")) {
                    JSONObject i = (JSONObject) o;
                    String choice = enc(obj("typeCode", i.get("id"), "name", i.get("name"), "typePrice", i.get("price"))
                            .toJSONString());
                    b.append("<li><a href=\"#\" onclick=\"elong.clickComplete('chosen','").append(choice).append("')\">")
                            .append(i.get("name")).append(" ¥").append(i.get("price")).append("</a> ").append(i.get("text"))
                            .append("</li>");
                }
                return html("选择保险", "<p id=\"ticket\"></p><ul>" + b + "</ul><a href=\"#\" onclick=\"elong.goBack('back')\">"
                        + "暂不选择</a><script>var athene={complete:function(id,ok,time,type){document.getElementById('ticket')"
                        + ".innerText='乘车日期 '+decodeURIComponent(time)}};elong.getTicketInfo('ticket');</script>");
            case "train/packet":
                for (Object o : Railway.DATA.getJSONArray("bonuses")) {
                    JSONObject p = (JSONObject) o;
                    b.append(li(p.get("title") + "：" + p.get("amount") + "元，满" + p.get("minPrice") + "元可用，领取后"
                            + p.get("days") + "天内有效"));
                }
                String share = "{\"message\":\"火车票红包领取后下单立减，快来领取 " + RailwayStubServer.base
                        + "web/train/packet\",\"phoneNum\":\"\"}";
                return html("优惠领取使用说明", "<ul>" + b + "</ul>"
                        + "<a href=\"#\" onclick=\"callshare()\">分享给好友</a> "
                        + "<a href=\"#\" onclick=\"ElongApp.appPage('','{&quot;type&quot;:&quot;grabTaskList&quot;}')\">我的抢票</a> "
                        + "<a href=\"#\" onclick=\"ElongApp.appPage('','{&quot;type&quot;:&quot;index&quot;}')\">返回首页</a>"
                        + "<script>if(ElongApp.showBtn)ElongApp.showBtn('','{\"sharebtn\":\"1\"}');function callshare(){ElongApp.sendMessage('shared','" + share + "')}function shared(r){}</script>");
            case "train/schedule":
                JSONArray stops = Railway.train(String.valueOf(q.get("trainNo"))).getJSONArray("stops");
                for (int i = 0; i < stops.size(); i++) {
                    List<Object> s = stops.getJSONArray(i);
                    String row = (i + 1) + " " + s.get(0) + " " + (i == 0 ? "----" : s.get(1)) + " "
                            + (i == stops.size() - 1 ? "----" : s.get(2));
                    b.append(s.get(0).equals(q.get("startStation")) || s.get(0).equals(q.get("endStation"))
                            ? "<li><b>" + row + "</b></li>" : li(row));
                }
                return html(q.get("trainNo") + "次时刻表", "<ol>" + b + "</ol>");
            case "train/register12306":
                return html("注册12306账号", "<p>请在12306注册账号并完成身份核验后，回到登录页登录。</p>"
                        + "<a href=\"#\" onclick=\"ElongApp.closeH5Page('')\">返回登录</a>");
            case "train/promotion/snappingTicket/esoterica.html":
                b.append(li("可为预售期外" + c.get("grabPreSale") + "天内的车次预约抢票，开售后自动抢票"))
                        .append(li("多选车次、座位，抢到的机会更大；按所选中最贵的票价预付，抢到后退还差价"))
                        .append(li("提交后请在" + c.get("payMinutes") + "分钟内完成预付"))
                        .append(li(Railway.DATA.getJSONObject("tips").getJSONArray("android_grabFailBonusTips").getString(1)));
                return html("抢票秘籍", "<ol>" + b + "</ol>");
            case "train/tip.html":
                JSONArray tip = Railway.DATA.getJSONObject("tips").getJSONArray(String.valueOf(q.get("signKey")));
                if (tip == null) {
                    throw new RailwayStubServer.Fail("404", "no tip " + q.get("signKey"));
                }
                return html(tip.getString(0), "<p>" + tip.getString(1) + "</p>");
            default:
                JSONObject banner = banner(name.replaceFirst("\\.html$", ""), "banners");
                return html(banner.getString("note"), "<p>" + banner.getString("text") + "</p>");
        }
    }

    /** The entry of those parts of the data (banners, hotels) whose page is that, or the error form. */
    private static JSONObject banner(String page, String... parts) {
        for (String part : parts) {
            for (Object list : Railway.DATA.getJSONObject(part).values()) {
                for (Object o : (JSONArray) list) {
                    if (((JSONObject) o).getString("page").equals(page)) {
                        return (JSONObject) o;
                    }
                }
            }
        }
        throw new RailwayStubServer.Fail("404", "no page " + page);
    }

    /** The picture of a banner or a hotel (its page + ".png"): a plain PNG of its colour. */
    static byte[] picture(String name) throws IOException {
        JSONObject banner = banner(name.replaceFirst("\\.png$", ""), "banners", "hotels");
        BufferedImage img = new BufferedImage(640, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(banner.getString("color")));
        g.fillRect(0, 0, 640, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }

    private static String li(String text) {
        return "<li>" + text + "</li>";
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange ex) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }
}
