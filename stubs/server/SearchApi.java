// Stand-in for the railway server: stations, train and seat search, timetables, tips, banners, hotels and
// other settings the search and order pages read.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.RailwayStubServer.need;
import static server.RailwayStubServer.obj;
import static server.RailwayStubServer.opt;

/** The search-side methods; answers computed from the data file and the seats left. */
class SearchApi {

    static void register(Map<String, RailwayStubServer.Handler> t) {
        t.put("trainnew/home/fileName", r -> obj("getStationListFileName", "stationList_" + hash("stations"),
                "allConfigFileName", "allConfig_" + hash("config"), "tipFileName", "tips_" + hash("tips")));
        t.put("omstrain/getStationList", r -> obj("stations", stationList(true)));
        t.put("omstrain12306/isOperated", r -> operated());
        t.put("omstrain12306/getPreferentialInterval", r -> {
            JSONArray list = new JSONArray();
            for (Object o : Railway.stations()) {
                JSONObject s = (JSONObject) o;
                list.add(obj("chineseName", s.get("name"), "stationTelecode", s.get("code"), "simplePin", s.get("short")));
            }
            return obj("preferentialIntervalInfo", list);
        });
        t.put("omstrain/getTip", r -> tip(need(r, "signKey")));
        t.put("omstrain/getBanner", r -> {
            JSONArray banners = Railway.DATA.getJSONObject("banners").getJSONArray(opt(r, "signKey"));
            JSONArray list = new JSONArray();
            for (int i = 0; banners != null && i < banners.size(); i++) {
                JSONObject b = banners.getJSONObject(i);
                String page = RailwayStubServer.base + "static/webapp/" + b.getString("page");
                list.add(obj("note", b.get("note"), "url", page + ".png", "link", page + ".html", "login", b.get("login")));
            }
            return obj("bannerPic", obj("status", list.isEmpty() ? 0 : 1, "picList", list), "signKey", opt(r, "signKey"));
        });
        t.put("mtools/contentResource", r -> {
            JSONArray c = Railway.DATA.getJSONObject("contents").getJSONArray(need(r, "page") + "/" + need(r, "positionId"));
            JSONArray list = new JSONArray();
            if (c != null) {
                list.add(obj("content", c.get(0), "jumpLink", c.get(1)));
            }
            return obj("contentList", list);
        });
        t.put("mtools/getVersionInfo", r -> obj("DataVersions", List.of(obj("DataName", "TrainStationList",
                "CurrentVersion", String.valueOf(Math.abs(Railway.stations().toJSONString().hashCode() % 1000))))));
        t.put("omstrain/startEndInfos", r -> trainList(r, null));
        t.put("omstrain/seatListInfos", r -> trainList(r, need(r, "trainNumber")));
        t.put("trainnew/home/getStartEndStation", SearchApi::oldTrainList);
        t.put("trainnew/home/getTrainNoAPP", r -> {
            Railway.Leg leg = Railway.leg(need(r, "trainNo"), need(r, "startStation"), need(r, "endStation"),
                    need(r, "startDate"));
            JSONArray list = new JSONArray();
            for (Object o : leg.seats()) {
                String code = ((JSONArray) o).getString(0);
                // Named, in the order the grab page shows them: adult, student, child.
                JSONArray types = new JSONArray();
                for (String type : List.of("1", "2", "0")) {
                    if (ticketTypes(code).contains(type)) {
                        types.add(obj("type", OrderApi.ticketTypeName(type), "price",
                                Railway.money(OrderApi.fare(leg, code, type))));
                    }
                }
                list.add(obj("code", code, "name", Railway.seatName(code), "price", Railway.money(leg.price(code)),
                        "count", String.valueOf(leg.left(code)), "supportTicketType", types));
            }
            return obj("trainNoSeatList", list, "queryKey", queryKey(r));
        });
        t.put("omstrain/getTrainDetail", r -> {
            JSONArray stops = Railway.train(need(r, "trainNumber")).getJSONArray("stops");
            Railway.date(need(r, "startDate"));
            JSONArray list = new JSONArray();
            for (int i = 0; i < stops.size(); i++) {
                JSONArray s = stops.getJSONArray(i);
                list.add(obj("stationNo", String.valueOf(i + 1), "stationName", s.get(0), "arrivalTime",
                        i == 0 ? "----" : s.get(1), "departTime", i == stops.size() - 1 ? "----" : s.get(2)));
            }
            return obj("trainNumber", need(r, "trainNumber"), "stations", list);
        });
        t.put("omstrain/payUponArrival", SearchApi::payUponArrival);
        t.put("hotel/getHotelListForTrain", r -> {
            JSONArray hotels = Railway.DATA.getJSONObject("hotels").getJSONArray(need(r, "arriveCityName"));
            JSONArray list = new JSONArray();
            for (int i = 0; hotels != null && i < hotels.size(); i++) {
                JSONObject h = hotels.getJSONObject(i);
                list.add(obj("PicUrl", RailwayStubServer.base + "static/webapp/" + h.get("page") + ".png").fluentPutAll(h));
            }
            return obj("HotelList", list);
        });
        t.put("omstrain/getInsuranceList", r -> {
            JSONArray list = new JSONArray();
            for (Object o : plans()) {
                JSONObject i = (JSONObject) o;
                list.add(obj("insuranceId", i.get("id"), "name", i.get("name"), "text", i.get("text"), "isDefault",
                        i.get("isDefault"), "typePrice", i.getString("price"), "quota", i.getString("quota")));
            }
            return obj("insuranceList", list, "explainInfo", Railway.CONFIG.get("insuranceRules"));
        });
        t.put("omstrain/getInsuranceInfo", r -> {
            JSONArray list = new JSONArray();
            for (Object o : plans()) {
                JSONObject i = (JSONObject) o;
                list.add(obj("typeCode", i.get("id"), "name", i.get("name"), "text", i.get("text"), "isDefault",
                        i.get("isDefault"), "typePrice", i.getString("price"), "quota", i.getString("quota"), "showLabel", false));
            }
            return obj("isOpen", "ON", "isDefaultPurchase", "1", "insuranceList", list, "explainInfo",
                    Railway.CONFIG.get("insuranceRules"));
        });
        t.put("omstrain/deliveryAddressInfos", r -> {
            String sign = hash("areas");
            return sign.equals(opt(r, "sign")) ? obj("sign", sign)
                    : obj("sign", sign, "provinceList", Railway.DATA.getJSONArray("areas"));
        });
        // isCanDeliver "0" means the tickets can be sent there (every caller in the app reads it so).
        t.put("omstrain/getDeliveryByAreaId", r -> {
            boolean can = area(need(r, "areaId")) != null && deliverable(opt(r, "ticketTime"));
            return obj("isCanDeliver", can ? "0" : "1", "fee", fee(), "deliverCost", fee(), "delieverMsg",
                    can ? "" : "该地区或出发日期不支持送票", "deliverDescription", deliveryText());
        });
        // fee is charged per ticket beside deliverPrice (RailwayOrderFillinAbcdeActivity): the orders charge none.
        t.put("omstrain/getDeliveryByAreaName", r -> {
            boolean can = canDeliver(need(r, "provinceName"), opt(r, "ticketTime"));
            return obj("isCanDeliver", can ? "0" : "1", "fee", 0, "deliverPrice", Railway.money(fee()),
                    "deliverDescription", can ? deliveryText() : "该地区或出发日期不支持送票");
        });
        t.put("omstrain/verifyPassenger", r -> {
            JSONArray list = r.getJSONArray("passengerList");
            if (list == null || list.isEmpty()) {
                throw new RailwayStubServer.Fail("101", "缺少参数 passengerList");
            }
            for (Object o : list) {
                JSONObject p = (JSONObject) o;
                String bad = AccountApi.checkCert(p.getString("certTypeCode"), p.getString("certNo"));
                if (bad != null) {
                    return obj("isValid", "0", "message", p.getString("passengerName") + ": " + bad);
                }
            }
            return obj("isValid", "1", "message", "");
        });
    }

    /** A short version of a part of the data, so the app fetches it again when it changes. */
    static String hash(String part) {
        return Integer.toHexString(Railway.DATA.get(part).toString().hashCode());
    }

    /** The files the search page downloads once per version (station list, settings, urgent tip). */
    static String staticFile(String name) {
        if (name.startsWith("stationList_")) {
            return stationList(false).toJSONString();
        } else if (name.startsWith("allConfig_")) {
            JSONObject c = Railway.CONFIG;
            return obj("beginDateAll", Railway.today() + " 00:00:00", "presalePeriod", c.getString("presalePeriod"),
                    "studentPresalePeriod", c.get("studentPresalePeriod"), "grabPreSale", c.get("grabPreSale"),
                    "studentTicketMainSwitch", true, "grabTicketSwitch", true, "listStudentBooking", new JSONArray(),
                    "calendarTip", c.get("calendarTip")).toJSONString();
        } else if (name.startsWith("tips_")) {
            return tip("android_homepageUrgencyTip").toJSONString();
        }
        throw new RailwayStubServer.Fail("404", "no file " + name);
    }

    private static JSONArray stationList(boolean codes) {
        JSONArray list = new JSONArray();
        for (Object o : Railway.stations()) {
            JSONObject s = (JSONObject) o;
            JSONObject e = obj("cityName", s.get("city"), "stationName", s.get("name"), "cityPy", s.get("pinyin"),
                    "cityPys", s.get("short"));
            if (codes) {
                e.putAll(obj("cityCode", s.get("code"), "stationPY", s.get("pinyin"), "stationPYS", s.get("short"),
                        "stationCode", s.get("code")));
            }
            list.add(e);
        }
        return list;
    }

    /** A tip of type "1" (the data's default) carries its text, one of type "2" the page that shows it. */
    private static JSONObject tip(String key) {
        JSONArray tip = Railway.DATA.getJSONObject("tips").getJSONArray(key);
        boolean show = tip != null && !tip.getString(1).isEmpty();
        String type = show && tip.size() > 2 ? tip.getString(2) : "1";
        return obj("signKey", key, "showStatus", show ? "1" : "0", "type", type, "title", show ? tip.get(0) : "",
                "content", !show ? "" : type.equals("2") ? RailwayStubServer.base + "static/webapp/train/tip.html?signKey="
                        + key : tip.get(1));
    }

    private static JSONObject operated() {
        JSONObject c = Railway.CONFIG;
        LocalDate today = Railway.today();
        JSONObject tips = Railway.DATA.getJSONObject("tips");
        JSONObject r = obj("isOperated", "1", "isOmsOpening", "0", "operateDesc", "", "omsOpenDesc", "",
                "todayDate", today.toString(), "beginDate", today.toString(),
                "endDate", today.plusDays(Railway.presale() - 1).toString(),
                "presalePeriod", Railway.presale(), "studentPresalePeriod", c.get("studentPresalePeriod"),
                "presaleColorWorkday", "#333333", "presaleColorWeekend", "#ff6600",
                "studentTicketMainSwitch", "ON", "studentTicketNotAvailTips", "", "studentNotSaleTip", "",
                "studentPreferentialVersion", "2", "booking", new JSONArray(), "studentBooking", new JSONArray(),
                "grabFillPageTip1", "", "grabFillPageTip2", "该车次暂不支持抢票",
                "grabFillPageTip3", "出发日期不在抢票时间内", "grabFillPageTip4", "有票时将自动为您下单",
                "sendTicketSwitch", "ON", "unfoldSwitch", c.get("unfoldSwitch"), "syncSwitch", "ON", "randCodeSwitch", "OFF",
                "trainBonusSwitch", "ON", "grabTicketSwitch", "ON", "insuranceType4Switch", "ON",
                "grabPreSale", c.get("grabPreSale"), "calendarTip", c.get("calendarTip"),
                "freeChargeInfo", c.get("freeChargeInfo"), "creditPayOperation", obj("creditPaySwitch", false));
        r.put("childrenTicketTip", tips.getJSONArray("childrenTicketTip").get(1));
        // Tickets are sent (delivered) for trains from 3 days on to the end of the presale period.
        r.put("sendTicketTime", obj("start", c.get("sellStart"), "end", c.get("sellEnd"), "startAll",
                today.plusDays(3) + " 00:00:00", "endAll", today.plusDays(Railway.presale() - 1) + " 23:59:59",
                "isActive", true));
        return r;
    }

    /** The ticket types a seat type sells: adult and child everywhere, students in the second class. */
    static List<String> ticketTypes(String code) {
        List<String> types = new ArrayList<>(List.of("1", "0"));
        if ("O1WZ3".contains(code)) {
            types.add("2");
        }
        return types;
    }

    /**
     * The seat services a seat type offers (ChooseSeatModule's types): 1 送票上门 for all, 2 高铁选座 on G/C/D
     * trains, 3 and 4 下铺/上铺 for sleepers, 5 靠窗 and 6 连座 for seats.
     */
    static List<String> services(String code, String number) {
        List<String> s = new ArrayList<>(List.of("1"));
        if ("9MO".contains(code) && "GCD".indexOf(number.charAt(0)) >= 0) {
            s.add("2");
        }
        if ("43".contains(code)) {
            s.addAll(List.of("3", "4"));
        }
        if ("MO1".contains(code)) {
            s.add("5");
        }
        if ("9MO1".contains(code)) {
            s.add("6");
        }
        return s;
    }

    private static String queryKey(JSONObject r) {
        return Integer.toHexString((opt(r, "startStation") + opt(r, "endStation") + opt(r, "startDate")).hashCode());
    }

    /** startEndInfos (all trains) and seatListInfos (one train): StartEndInfosResult2's form. */
    private static JSONObject trainList(JSONObject r, String number) {
        String from = need(r, "startStation"), to = need(r, "endStation"), date = need(r, "startDate");
        List<Railway.Leg> legs = number == null ? Railway.search(from, to, date)
                : List.of(Railway.leg(number, from, to, date));
        boolean student = "2".equals(opt(r, "ticketType"));
        JSONArray tickets = new JSONArray();
        List<String> starts = new ArrayList<>(), ends = new ArrayList<>();
        for (Railway.Leg leg : legs) {
            if (!starts.contains(leg.fromName())) {
                starts.add(leg.fromName());
            }
            if (!ends.contains(leg.toName())) {
                ends.add(leg.toName());
            }
            boolean onSale = !Railway.beyondPresale(leg.date);
            // Seat services (送票, 选座) are sold in the send-ticket period (isOperated's sendTicketTime).
            boolean sendable = onSale && !leg.date.isBefore(Railway.today().plusDays(3));
            JSONArray seats = new JSONArray(), studentSeats = new JSONArray();
            JSONObject low = null, lowLeft = null;
            int total = 0;
            for (Object o : leg.seats()) {
                String code = ((JSONArray) o).getString(0);
                int left = leg.left(code);
                total += left;
                JSONObject s = obj("code", code, "name", Railway.seatName(code), "seatYpCode", left > 0 ? 1 : 2,
                        "seatYpName", left > 0 ? left + "张" : "无票", "yp", left > 0 ? String.valueOf(left) : "无",
                        "price", Railway.money(leg.price(code)), "lowPrice", Railway.money(leg.price(code)),
                        "isDisplay", 1, "availablePassengerTypes", "A,C", "canGrab", left > 0 || !leg.grabbable() ? 0 : 1,
                        "supportTicketType", String.join(",", ticketTypes(code)), "isHongbaoAvailable", 0,
                        "supportServiceType", sendable ? services(code, leg.number()) : new JSONArray(),
                        "hotelBonusAvail", false, "trainBonusAvail", OrderApi.bonusAvail(leg.price(code)));
                seats.add(s);
                if (ticketTypes(code).contains("2")) {
                    JSONObject ss = (JSONObject) s.clone();
                    ss.put("price", Railway.money(OrderApi.fare(leg, code, "2")));
                    ss.put("trainBonusAvail", OrderApi.bonusAvail(OrderApi.fare(leg, code, "2")));
                    ss.put("name", Railway.seatName(code) + "(学生)");
                    studentSeats.add(ss);
                }
                if (low == null || leg.price(code) < low.getDoubleValue("price")) {
                    low = s;
                }
                if (left > 0 && (lowLeft == null || leg.price(code) < lowLeft.getDoubleValue("price"))) {
                    lowLeft = s;
                }
            }
            JSONObject shown = lowLeft != null ? lowLeft : low;
            if (student && !studentSeats.isEmpty()) {
                seats = studentSeats;
            }
            String saleDay = leg.date.minusDays(Railway.presale() - 1).getMonthValue() + "月"
                    + leg.date.minusDays(Railway.presale() - 1).getDayOfMonth() + "日06:00开售";
            tickets.add(obj("number", leg.number(), "seats", seats, "studentSeats", studentSeats,
                    "toDate", leg.toDate().toString(), "duration", leg.minutes(),
                    "from", obj("name", leg.fromName(), "first", leg.first ? "1" : "0", "time", leg.fromTime()),
                    "to", obj("name", leg.toName(), "last", leg.last ? "1" : "0", "time", leg.toTime()),
                    "ticketBookStatus", onSale ? 0 : 1, "ticketBookMsg", onSale ? "" : saleDay,
                    "bookMsg", onSale ? "" : saleDay, "ticketYpCode", total > 0 ? 1 : 2,
                    "ticketYpName", total > 0 ? "有票" : "无余票", "canGrab", !leg.grabbable() ? 0 : !onSale ? 2 : total > 0 ? 0 : 1,
                    "grabBtnMsg", "抢票", "newLowPrice", shown.get("price"), "newLowPriceName", shown.get("name"),
                    "newLowPriceYp", shown.get("yp"), "lowPrice", low.get("price"),
                    "lowerYp", lowLeft != null && lowLeft.getIntValue("yp") < 10, "isHongbaoAvailable", 0,
                    "bonusList", OrderApi.trainBonus(seats), "isPayUponArrivalDisplay", total == 0 && onSale,
                    "inPreSaleDay", sendable));
        }
        JSONObject tips = Railway.DATA.getJSONObject("tips");
        return obj("startList", starts, "endList", ends, "tickets", tickets, "startDate", date, "hasYp", 1,
                "trainType", opt(r, "trainType"), "bookStatus", 1, "trainItfControllerFlag", "0",
                "trainItfControllerMsg", "", "modeSwitch", Railway.CONFIG.get("modeSwitch"), "moreInfo", obj("isHaveMoreInfo", "0"),
                "tip1", tips.getJSONArray("tip1").get(1), "tip2", tips.getJSONArray("tip2").get(1),
                "tip3", tips.getJSONArray("tip3").get(1), "childrenTicketTip", tips.getJSONArray("childrenTicketTip").get(1),
                "loginTipElong", tips.getJSONArray("loginTipElong").get(1),
                "loginTip12306", tips.getJSONArray("loginTip12306").get(1), "wrapperId", opt(r, "wrapperId"));
    }

    /** The older train list (StartEndInfosResult): seats as seatCode, seatTypeName, price, yp. */
    private static JSONObject oldTrainList(JSONObject r) {
        String date = need(r, "startDate");
        JSONArray tickets = new JSONArray();
        for (Railway.Leg leg : Railway.search(need(r, "startStation"), need(r, "endStation"), date)) {
            JSONArray seats = new JSONArray();
            for (Object o : leg.seats()) {
                String code = ((JSONArray) o).getString(0);
                seats.add(obj("seatCode", code, "seatTypeName", Railway.seatName(code),
                        "price", Railway.money(leg.price(code)), "yp", String.valueOf(leg.left(code))));
            }
            String bookMsg = Railway.beyondPresale(leg.date) ? leg.date.minusDays(Railway.presale() - 1)
                    .getMonthValue() + "月" + leg.date.minusDays(Railway.presale() - 1).getDayOfMonth() + "日06:00开售" : "";
            tickets.add(obj("trainNumber", leg.number(), "seatList", seats, "fromStation", leg.fromName(),
                    "toStation", leg.toName(), "fromTime", leg.fromTime(), "toTime", leg.toTime(),
                    "duration", leg.duration(), "bookMsg", bookMsg));
        }
        return obj("tickets", tickets, "queryKey", queryKey(r), "startDate", date);
    }

    /**
     * 先上车后补票: the whole run first (as the list shows it, 全程), then runs of the train from the start to a
     * station short of the destination that still have seats, to be paid on to the destination on board; paged
     * by startNo..endNo.
     */
    private static JSONObject payUponArrival(JSONObject r) {
        String number = need(r, "trainNumber"), from = need(r, "startStationName"), to = need(r, "endStationName");
        String date = need(r, "startDate");
        Railway.Leg whole = Railway.leg(number, from, to, date);
        JSONArray stops = whole.train.getJSONArray("stops");
        List<JSONObject> items = new ArrayList<>();
        for (int j = stops.size() - 1; j > 0; j--) {
            String transit = stops.getJSONArray(j).getString(0);
            if (!Railway.search(from, transit, date).stream()
                    .anyMatch(l -> l.number().equals(number))) {
                continue;
            }
            Railway.Leg leg = Railway.leg(number, from, transit, date);
            if (leg.to.getIntValue(4) > whole.to.getIntValue(4)) {
                continue;
            }
            JSONArray seats = new JSONArray();
            double lower = Double.MAX_VALUE, lowest = Double.MAX_VALUE;
            for (Object o : leg.seats()) {
                String code = ((JSONArray) o).getString(0);
                int left = leg.left(code);
                if (left > 0) {
                    lower = Math.min(lower, leg.price(code));
                }
                lowest = Math.min(lowest, leg.price(code));
                seats.add(obj("code", code, "name", Railway.seatName(code), "price", Railway.money(leg.price(code)),
                        "yp", String.valueOf(left), "seatYpCode", left > 0 ? 1 : 2, "seatYpName", left > 0 ? "有票" : "无票",
                        "isDisplay", 1, "availablePassengerTypes", List.of("A", "C"),
                        "trainBonusAvail", OrderApi.bonusAvail(leg.price(code))));
            }
            if (lower == Double.MAX_VALUE && !transit.equals(whole.toName())) {
                continue;
            }
            int m = (int) java.time.Duration.between(leg.arrives(), whole.arrives()).toMinutes();
            items.add(obj("startStationName", from, "transitStationName", transit, "endStationName", to,
                    "startTime", leg.fromTime(), "endTime", leg.toTime(), "trainNumber", number,
                    "duration", leg.duration(), "startDate", date, "leftStationNo", stops.indexOf(whole.to) - j,
                    "leftTime", (m / 60 > 0 ? m / 60 + "小时" : "") + (m % 60 > 0 ? m % 60 + "分钟" : ""), "seatList", seats,
                    "lowerPrice", Railway.money(lower == Double.MAX_VALUE ? lowest : lower)));
        }
        int start = r.getIntValue("startNo"), end = Math.min(items.size() - 1, r.containsKey("endNo")
                ? r.getIntValue("endNo") : items.size() - 1);
        List<JSONObject> page = start <= end ? items.subList(start, end + 1) : new ArrayList<>();
        return obj("payUponArrivalStartEndList", page, "hasNext", end + 1 < items.size());
    }

    private static JSONObject provinceOf(String name) {
        for (Object o : Railway.DATA.getJSONArray("areas")) {
            JSONObject p = (JSONObject) o;
            if (name.startsWith(p.getString("provinceName"))) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject area(String id) {
        for (Object o : Railway.DATA.getJSONArray("areas")) {
            for (Object c : ((JSONObject) o).getJSONArray("cityList")) {
                for (Object a : ((JSONObject) c).getJSONArray("areaList")) {
                    if (((JSONObject) a).getString("areaId").equals(id)) {
                        return (JSONObject) a;
                    }
                }
            }
        }
        return null;
    }

    /** Tickets can be sent to the province (one of the data's areas) for a train leaving on that date. */
    static boolean canDeliver(String provinceName, String ticketTime) {
        return provinceOf(provinceName) != null && deliverable(ticketTime);
    }

    /** The plans of the data, after going without insurance: priced "0", as every page reads that choice. */
    static JSONArray plans() {
        JSONArray plans = new JSONArray();
        plans.add(obj("id", "0", "name", "不购买保险", "text", "不购买保险，出行无保障", "isDefault", "0", "price", 0,
                "quota", 0));
        plans.addAll(Railway.DATA.getJSONArray("insurances"));
        return plans;
    }

    /** Tickets are sent only for trains at least 3 days away. */
    private static boolean deliverable(String ticketTime) {
        return ticketTime.isEmpty() || !Railway.date(ticketTime).isBefore(Railway.today().plusDays(3));
    }

    static double fee() {
        return Railway.CONFIG.getDoubleValue("deliveryFee");
    }

    private static String deliveryText() {
        return Railway.DATA.getJSONObject("tips").getJSONArray("android_deliveryPageTip").getString(1);
    }
}
