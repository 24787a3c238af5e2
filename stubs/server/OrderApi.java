// Stand-in for the railway server: orders (the app's own, 12306-account and grab-ticket ones), their lists,
// details, cancel, refund, trade detail and logistics, red packets and grab tasks, kept in memory.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static server.RailwayStubServer.Fail;
import static server.RailwayStubServer.need;
import static server.RailwayStubServer.obj;
import static server.RailwayStubServer.opt;
import static server.RailwayStubServer.user;

/** Orders and grab tasks in memory; every answer is made from them. */
class OrderApi {

    static final String UNPAID = "001", CANCELED = "003", TICKETED = "008", PART_REFUNDED = "011",
            ALL_REFUNDED = "012", GRABBING = "016";
    private static final AtomicLong SEQ = new AtomicLong(100000);
    static final List<Order> ORDERS = Collections.synchronizedList(new ArrayList<>());
    private static final List<JSONObject> TASKS = Collections.synchronizedList(new ArrayList<>());
    /** Red packets used: "uid|id" to the gorderId that used it. */
    private static final Map<String, String> USED_BONUS = new java.util.concurrent.ConcurrentHashMap<>();

    static class Ticket {
        String itemId, name, certType, certNo, type, seatCode, status = "待支付", insuranceId;
        double price, insurance, refund;
    }

    static class Order {
        String gorderId, orderId, merchantOrderId, uid, kind, mobile, status = UNPAID, trainUserName = "",
                bonusId, grabTaskId, invoiceAddress = "", invoicePerson = "";
        Railway.Leg leg;
        String seatCode;
        LocalDateTime created = LocalDateTime.now();
        List<Ticket> tickets = new ArrayList<>();
        double delivery, bonus, refunded, speedUpCard;
        JSONObject address;
        boolean deleted, needInvoice;
        /** The trade log: time, what happened, kind of payment. */
        List<String[]> log = new ArrayList<>();

        double ticketsPrice() {
            return tickets.stream().mapToDouble(t -> t.price).sum();
        }

        double insurance() {
            return tickets.stream().mapToDouble(t -> t.insurance).sum();
        }

        double total() {
            return ticketsPrice() + insurance() + speedUpCard * tickets.size() + delivery - bonus;
        }

        boolean canCancel() {
            return status.equals(UNPAID) || status.equals(GRABBING);
        }

        String statusName() {
            switch (status) {
                case UNPAID: return "待支付";
                case CANCELED: return "已取消";
                case TICKETED: return "已出票";
                case PART_REFUNDED: return "部分退票";
                case ALL_REFUNDED: return "已退票";
                default: return "抢票中";
            }
        }

        void log(String what, String type) {
            log.add(new String[] {Railway.stamp(LocalDateTime.now()), what, type});
        }
    }

    static void register(Map<String, RailwayStubServer.Handler> t) {
        t.put("omstrain/submitOrder", r -> submit(r, "elong"));
        t.put("omstrain/submitSendTicketOrder", r -> submit(r, "elong"));
        t.put("omstrain/submitMainOrder", r -> submit(r, "elong"));
        t.put("omstrain12306/submitOrder", r -> {
            AccountApi.session(r);
            JSONObject o = submit(r, "12306");
            o.put("mode", "0");
            // The randCode is only echoed back to the app, never checked. 12306 would reject a
            // wrong code.
            o.put("randCode", opt(r, "randCode"));
            o.put("tourFlag", opt(r, "tourFlag"));
            o.put("orderRepeatToken", o.get("token"));
            return o;
        });
        // 12306 puts a submitted order in a queue, and this call polls until the order is made.
        // Here submit has already stored the order, so waitTime is always "0" and failMessage is
        // always empty.
        t.put("omstrain12306/getOrderResult", r -> {
            Order o = find(need(r, "gorderId"));
            return obj("waitTime", "0", "failMessage", "", "gorderId", o.gorderId, "orderId", o.orderId,
                    "merchantOrderId", o.merchantOrderId);
        });
        t.put("omstrain12306/checkOrder", r -> {
            String token = AccountApi.session(r);
            Railway.Leg leg = Railway.leg(need(r, "trainNumber"), need(r, "startStationName"),
                    need(r, "endStationName"), need(r, "trainStartTime"));
            JSONArray unpaid = new JSONArray();
            for (Order o : orders(null)) {
                if (o.kind.equals("12306") && o.trainUserName.equals(AccountApi.userName(token))
                        && o.status.equals(UNPAID)) {
                    unpaid.add(obj("trainStartTime", o.leg.date + " " + o.leg.fromTime(), "trainNo", o.leg.number(),
                            "startStationName", o.leg.fromName(), "endStationName", o.leg.toName(), "is12306", "1",
                            "merchantOrderId", o.merchantOrderId));
                }
            }
            // These tokens are made up rather than issued by 12306. globalRepeatSubmitToken is the
            // next SEQ value in hex, and leftTicketStr is the train number joined to the date, for
            // example a number G1 on a date 2024-05-01 gives "G12024-05-01". The other fields are
            // fixed values.
            return obj("tourFlag", "dc", "globalRepeatSubmitToken", Long.toHexString(SEQ.incrementAndGet()),
                    "leftTicketStr", leg.number() + leg.date, "trainLocation", "P1", "purposeCodes", "00",
                    "keyCheckIsChange", "", "isElong", 0, "tip", unpaid.isEmpty() ? "" : "您有未完成的12306订单",
                    "notDealOrderTip", unpaid.isEmpty() ? "" : "请先支付或取消未完成的订单", "unCompleteOrderList", unpaid);
        });
        t.put("myelong/get12306TrainOrderList", r -> {
            JSONArray list = new JSONArray();
            for (Order o : orders(user(r))) {
                list.add(listItem(o));
            }
            return obj("orderList", list, "deleteableMessage", "删除后订单将不再显示，确定删除吗？",
                    "noneDeleteMessage", "未完成的订单不能删除", "notifyUrl", "", "cancelOrderTip", "取消后座位将不再保留");
        });
        t.put("myelong/get12306TrainOrderList12306", r -> {
            String name = AccountApi.userName(AccountApi.session(r));
            JSONArray list = new JSONArray();
            for (Order o : orders(null)) {
                if (o.kind.equals("12306") && o.trainUserName.equals(name)) {
                    JSONObject i = listItem(o);
                    i.put("orderStatusName", o.statusName());
                    i.put("orderStatusColor", i.remove("appStatusColor"));
                    i.put("mode", 0);
                    list.add(i);
                }
            }
            return obj("orderList", list, "orderListTip12306", "以下为12306账号" + name + "的订单", "notifyUrl", "",
                    "cancelOrderTip", "取消后座位将不再保留");
        });
        t.put("trainquery/query/getOrderByGorderId", r -> obj("result", detail(find(need(r, "gorderId"))),
                "cancelOrderTip", "取消后座位将不再保留", "trainItfControllerFlag", "0"));
        t.put("omstrain/getMainOrderDetail", r -> obj("result", detail(find(need(r, "gorderId")))));
        t.put("myelong/get12306TrainOrderDetail12306", r -> obj("orderDetail",
                mainDetail(find(need(r, "merchantOrderId"))), "trainItfControllerFlag", "0"));
        t.put("myelong/get12306TrainOrderDetail", r -> obj("orderDetail", mainDetail(find(need(r, "gorderId"))),
                "trainItfControllerFlag", "0"));
        t.put("omstrain/cancelMainOrder", r -> cancel(find(need(r, "orderId"))));
        t.put("omstrain12306/cancelOrder12306", r -> {
            AccountApi.session(r);
            return cancel(find(need(r, "merchantOrderId")));
        });
        t.put("omstrain/deleteOrder", r -> {
            Order o = find(need(r, "gorderId"));
            if (!deletable(o)) {
                throw new Fail("未完成的订单不能删除");
            }
            o.deleted = true;
            return obj();
        });
        t.put("omstrain/refundTips", r -> {
            Order o = find(need(r, "orderId"));
            JSONArray result = new JSONArray();
            for (Ticket k : tickets(o, need(r, "orderItemIds"))) {
                String why = refusal(o, k);
                double fee = fee(k);
                result.add(obj("isRefundable", why == null ? "true" : "false", "reason", why == null ? "" : why,
                        "policy", "开车前退票收取票价" + Math.round(Railway.CONFIG.getDoubleValue("refundFeeRate") * 100)
                                + "%的退票费，保险费全额退还", "refundTicket", Railway.money(k.price),
                        "feeMoney", Railway.money(fee), "refundInsurance", Railway.money(k.insurance),
                        "refundMoney", Railway.money(k.price - fee + k.insurance)));
            }
            return obj("result", result, "trainItfControllerFlag", "0");
        });
        t.put("omstrain/refundTicket", r -> refund(r, need(r, "orderItemIds")));
        t.put("omstrain/refundMoney", r -> refund(r, need(r, "ticketKey")));
        t.put("omstrain12306/refundInfo", r -> {
            Order o = find(need(r, "orderId"));
            Ticket k = tickets(o, need(r, "orderItemId")).get(0);
            String why = refusal(o, k);
            if (why != null) {
                throw new Fail(why);
            }
            return obj("refundMoney", Railway.money(k.price - fee(k) + k.insurance), "feeMoney", Railway.money(fee(k)),
                    "ticketPrice", Railway.money(k.price));
        });
        t.put("omstrain12306/refundMoney", r -> {
            AccountApi.session(r);
            return refund(r, need(r, "orderItemId"));
        });
        t.put("omstrain/getTradeDetail", r -> {
            Order o = find(need(r, "gorderId"));
            JSONArray list = new JSONArray();
            for (String[] e : o.log) {
                list.add(obj("operationTime", e[0], "operationResultDescCn", e[1], "transTypeDesc", e[2]));
            }
            return obj("tip", o.status.equals(UNPAID) ? "订单尚未支付" : "", "step", o.log.size(),
                    "desc", o.statusName(), "transOperationInfoList", list);
        });
        t.put("omstrain/getLogisticsInfos", r -> {
            Order o = find(need(r, "orderId"));
            if (o.address == null) {
                throw new Fail("该订单不是送票订单");
            }
            boolean sent = !o.status.equals(UNPAID) && !o.status.equals(CANCELED);
            // No courier is asked. The waybill number is built from the orderId plus the last four
            // characters of the gorderId, and only once the order is neither UNPAID nor CANCELED.
            // The trace below is the order's own log with the payment entry reworded, so a
            // courier's real tracking never appears.
            String no = sent ? "SF" + o.orderId + o.gorderId.substring(o.gorderId.length() - 4) : "";
            // The order's own log, newest first: payment is when the tickets are handed to the courier.
            JSONObject area = o.address.getJSONObject("areaInfo");
            String to = (area == null ? "" : opt(area, "cityName") + opt(area, "areaName")) + opt(o.address, "details");
            JSONArray traces = new JSONArray();
            for (String[] e : o.log) {
                traces.add(0, obj("time", e[0], "ftime", e[0], "context", e[1].startsWith("支付成功")
                        ? "已出票，顺丰速运已揽件，运单号" + no + "，寄往" + to : e[1]));
            }
            return obj("retcode", sent ? "0" : "1", "retdesc", sent ? "" : "订单支付出票后发货", "company", "顺丰速运",
                    "no", no, "tel", "95338", "traceInfo", traces);
        });
        t.put("omstrain/getBonusList", r -> {
            String uid = user(r);
            JSONArray list = new JSONArray();
            for (Object b : Railway.DATA.getJSONArray("bonuses")) {
                JSONObject x = (JSONObject) b;
                LocalDate end = Railway.today().plusDays(x.getIntValue("days"));
                list.add(obj("incomeDiscountId", x.get("id"), "title", x.get("title"), "singleAmount",
                        x.getIntValue("amount"), "effectiveBeginTime", Railway.today().toString(),
                        "effectiveEndTime", end.toString(), "effectiveRemainDay", x.getIntValue("days"),
                        "effectiveRemainDayExplain", "剩余" + x.getIntValue("days") + "天",
                        "effectiveBeginEndTimeExplain", Railway.today() + "至" + end,
                        "effectiveStatus", USED_BONUS.containsKey(uid + "|" + x.get("id")) ? 1 : 0));
            }
            return obj("list", list);
        });
        t.put("omstrain/getBonusAmount", r -> {
            String uid = user(r);
            double left = 0;
            for (Object b : Railway.DATA.getJSONArray("bonuses")) {
                JSONObject x = (JSONObject) b;
                left += USED_BONUS.containsKey(uid + "|" + x.get("id")) ? 0 : x.getDoubleValue("amount");
            }
            return obj("remainingAmount", left, "balanceType", 0, "effectiveDateTo",
                    Railway.today().plusDays(7).toString());
        });
        t.put("omstrain/bonusCharge", r -> {
            Order o = find(need(r, "gorderId"));
            if (!o.status.equals(TICKETED)) {
                throw new Fail("订单出票后才能领取酒店红包");
            }
            throw new Fail("该订单没有可领取的酒店红包");
        });
        t.put("omstrain/addElongGrabTask", OrderApi::addTask);
        t.put("omstrain/getElongGrabTaskList", r -> {
            String uid = user(r);
            int type = r.getIntValue("type");
            JSONArray list = new JSONArray();
            for (JSONObject task : tasks(uid)) {
                int s = grab(task);
                if ((type == 1 && s >= 6 && s <= 8) || (type == 2 && s == 10) || (type == 3 && (s < 6 || s == 9))) {
                    list.add(task);
                }
            }
            return obj("list", list);
        });
        t.put("omstrain/getGrabDetail", r -> {
            JSONObject task = task(r.containsKey("id") ? need(r, "id") : need(r, "taskId"));
            grab(task);
            return obj("detail", task);
        });
        t.put("omstrain/cancelElongGrabTask", r -> {
            JSONObject task = task(need(r, "taskId"));
            if (task.getIntValue("status") == 10) {
                throw new Fail("已抢到票的任务不能取消，可退票");
            }
            Order o = find(task.getString("gorderId"));
            if (o.canCancel()) {
                cancel(o);
            }
            status(task, 4, "已取消");
            return obj();
        });
        t.put("omstrain/deleteElongGrabTask", r -> {
            JSONObject task = task(need(r, "taskId"));
            if (task.getIntValue("status") >= 6 && task.getIntValue("status") <= 8) {
                throw new Fail("抢票中的任务请先取消");
            }
            TASKS.remove(task);
            return obj();
        });
        t.put("omstrain/submitGrabTask", r -> {
            JSONObject task = task(r.containsKey("id") ? need(r, "id") : need(r, "taskId"));
            if (task.getIntValue("status") != 4) {
                throw new Fail("只有已取消的任务可以重新开始");
            }
            Order old = find(task.getString("gorderId"));
            Order o = grabOrder(task, old.uid);
            task.put("gorderId", o.gorderId);
            status(task, 6, "待支付");
            return obj("gorderId", o.gorderId, "token", o.gorderId, "notifyUrl", RailwayStubServer.base + "pay/" + o.gorderId);
        });
    }

    static List<Order> orders(String uid) {
        List<Order> list = new ArrayList<>();
        synchronized (ORDERS) {
            for (int i = ORDERS.size() - 1; i >= 0; i--) {
                Order o = ORDERS.get(i);
                if (!o.deleted && (uid == null || o.uid.equals(uid))) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    /** The order with that gorderId, orderId or merchantOrderId. */
    static Order find(String id) {
        for (Order o : new ArrayList<>(ORDERS)) {
            if (id.equals(o.gorderId) || id.equals(o.orderId) || id.equals(o.merchantOrderId)) {
                return o;
            }
        }
        throw new Fail("没有订单 " + id);
    }

    /** A ticket's price: full fare, children and disabled soldiers half, students three quarters. */
    static double fare(Railway.Leg leg, String seatCode, String ticketType) {
        double f = "0".equals(ticketType) || "3".equals(ticketType) ? 0.5 : "2".equals(ticketType) ? 0.75 : 1;
        return Math.round(leg.price(seatCode) * f * 2) / 2.0;
    }

    /** What an order charges for a ticket, as the order pages total it: a child's or disabled soldier's at full fare. */
    static double charge(Railway.Leg leg, String seatCode, String ticketType) {
        return fare(leg, seatCode, "0".equals(ticketType) || "3".equals(ticketType) ? "1" : ticketType);
    }

    static String ticketTypeName(String type) {
        return "0".equals(type) ? "儿童票" : "2".equals(type) ? "学生票" : "3".equals(type) ? "残军票" : "成人票";
    }

    private static double insurancePrice(String id) {
        for (Object o : SearchApi.plans()) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return ((JSONObject) o).getDoubleValue("price");
            }
        }
        throw new Fail("101", "没有保险 " + id);
    }

    /** Every submit: checks passengers and seats, takes the seats and keeps the order. */
    private static JSONObject submit(JSONObject r, String kind) {
        boolean is12306 = kind.equals("12306");
        String number = need(r, "trainNumber");
        String from = need(r, is12306 ? "startStationName" : "fromStationName");
        String to = need(r, is12306 ? "endStationName" : "toStationName");
        Railway.Leg leg = Railway.leg(number, from, to, need(r, is12306 ? "trainStartTime" : "startDate"));
        JSONArray ps = r.getJSONArray("passengers");
        if (ps == null || ps.isEmpty()) {
            throw new Fail("101", "缺少参数 passengers");
        }
        Order o = new Order();
        o.kind = kind;
        o.uid = user(r);
        o.leg = leg;
        o.mobile = need(r, "contactMobile");
        if (is12306) {
            o.trainUserName = AccountApi.userName(AccountApi.session(r));
        }
        for (int i = 0; i < ps.size(); i++) {
            JSONObject p = ps.getJSONObject(i);
            Ticket k = new Ticket();
            k.name = need(p, is12306 ? "passengerName" : "name");
            k.certType = need(p, "certType");
            k.certNo = need(p, is12306 ? "certNo" : "certNumber");
            String bad = AccountApi.checkCert(k.certType, k.certNo);
            if (bad != null) {
                throw new Fail("101", k.name + ": " + bad);
            }
            k.type = opt(p, is12306 ? "ticketType" : "passengerType");
            k.seatCode = is12306 ? need(r, "seatTypeCode") : need(p, "seatCode");
            k.price = charge(leg, k.seatCode, k.type);
            if ("1".equals(opt(p, "needInsurance")) && !opt(p, "insuranceType").isEmpty()) {
                k.insuranceId = opt(p, "insuranceType");
                k.insurance = insurancePrice(k.insuranceId);
            }
            o.tickets.add(k);
        }
        o.seatCode = o.tickets.get(0).seatCode;
        for (Order other : orders(o.uid)) {
            if (other.status.equals(UNPAID) && other.leg.number().equals(leg.number())
                    && other.leg.date.equals(leg.date) && other.tickets.stream().anyMatch(
                            a -> o.tickets.stream().anyMatch(b -> a.certNo.equals(b.certNo)))) {
                JSONObject e = obj("IsError", true, "ErrorCode", "539", "ErrorMessage",
                        "您已有相同乘客、相同行程的未支付订单", "gorderId", other.gorderId, "orderId", other.orderId,
                        "canCancelRepeatOrder", true);
                return e;
            }
        }
        // Tickets are sent to the Address, for the delivery fee, unless isSendTicket says otherwise (1 or 3 send,
        // 0 and 2 do not: there the Address is only where the invoice goes).
        String send = opt(r, "isSendTicket");
        if (send.isEmpty() ? r.get("Address") != null : send.equals("1") || send.equals("3")) {
            o.address = r.getJSONObject("Address");
            if (o.address == null) {
                throw new Fail("101", "送票订单缺少参数 Address");
            }
            JSONObject area = o.address.getJSONObject("areaInfo");
            if (!SearchApi.canDeliver(area == null ? "" : opt(area, "provinceName"), leg.date.toString())) {
                throw new Fail("101", "该地区或出发日期不支持送票");
            }
            o.delivery = SearchApi.fee();
        }
        o.needInvoice = "1".equals(opt(r, "needInvoice"));
        o.invoiceAddress = opt(r, "invoiceAddress");
        o.invoicePerson = opt(r, "invoicePerson");
        useBonus(o, opt(r, "incomeDiscountId"));
        takeSeats(o);
        keep(o, is12306 ? "12306订单提交" : "订单提交");
        return obj("gorderId", o.gorderId, "orderId", o.orderId, "merchantOrderId", o.merchantOrderId,
                "token", o.gorderId, "notifyUrl", "", "canCancelRepeatOrder", true);
    }

    private static void takeSeats(Order o) {
        Map<String, Long> per = o.tickets.stream().collect(
                java.util.stream.Collectors.groupingBy(k -> k.seatCode, java.util.stream.Collectors.counting()));
        for (Map.Entry<String, Long> e : per.entrySet()) {
            if (!o.leg.take(e.getKey(), e.getValue().intValue())) {
                for (Map.Entry<String, Long> back : per.entrySet()) {
                    if (back == e) {
                        break;
                    }
                    o.leg.take(back.getKey(), -back.getValue().intValue());
                }
                throw new Fail(Railway.beyondPresale(o.leg.date) ? "该日期车票尚未开售"
                        : o.leg.number() + "次" + Railway.seatName(e.getKey()) + "余票不足");
            }
        }
    }

    /** A red packet can be used for a ticket of this price when the price reaches some packet's minPrice. */
    static boolean bonusAvail(double price) {
        for (Object b : Railway.DATA.getJSONArray("bonuses")) {
            if (price >= ((JSONObject) b).getDoubleValue("minPrice")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A train's bonusList: one trainBonus with the least (lowerPrice) and the most (upperPrice) that the data's
     * packets ask a ticket to cost, santisfied when one of the train's seats can use a packet.
     */
    static JSONArray trainBonus(JSONArray seats) {
        JSONArray list = new JSONArray();
        JSONArray bonuses = Railway.DATA.getJSONArray("bonuses");
        if (bonuses.isEmpty()) {
            return list;
        }
        double lower = Double.MAX_VALUE, upper = 0;
        for (Object b : bonuses) {
            lower = Math.min(lower, ((JSONObject) b).getDoubleValue("minPrice"));
            upper = Math.max(upper, ((JSONObject) b).getDoubleValue("minPrice"));
        }
        boolean satisfied = false;
        for (Object s : seats) {
            satisfied |= ((JSONObject) s).getBooleanValue("trainBonusAvail");
        }
        list.add(obj("trainBonus", obj("santisfied", satisfied, "lowerPrice", Railway.money(lower), "upperPrice", upper)));
        return list;
    }

    /** The chosen packet, which keep marks used; one the tickets' price doesn't reach, or used, refuses the order. */
    private static void useBonus(Order o, String id) {
        if (id.isEmpty()) {
            return;
        }
        for (Object b : Railway.DATA.getJSONArray("bonuses")) {
            JSONObject x = (JSONObject) b;
            if (x.getString("id").equals(id) && o.ticketsPrice() >= x.getDoubleValue("minPrice")
                    && !USED_BONUS.containsKey(o.uid + "|" + id)) {
                o.bonusId = id;
                o.bonus = x.getDoubleValue("amount");
                return;
            }
        }
        throw new Fail("101", "所选红包不满足使用条件，请重新选择");
    }

    private static void keep(Order o, String what) {
        long n = SEQ.incrementAndGet();
        // Numeric, as the app parses the order number (online chat takes it as a long).
        o.gorderId = String.valueOf(10000000 + n);
        o.orderId = String.valueOf(20000000 + n);
        o.merchantOrderId = String.valueOf(30000000 + n);
        for (int i = 0; i < o.tickets.size(); i++) {
            o.tickets.get(i).itemId = o.orderId + "-" + (i + 1);
        }
        if (o.bonusId != null) {
            USED_BONUS.put(o.uid + "|" + o.bonusId, o.gorderId);
        }
        o.log(what + "，待支付" + Railway.money(o.total()) + "元", "在线支付");
        ORDERS.add(o);
    }

    private static JSONObject cancel(Order o) {
        if (!o.canCancel()) {
            throw new Fail("订单" + o.statusName() + "，不能取消");
        }
        if (o.status.equals(GRABBING)) {
            o.refunded = o.total();
            o.log("取消抢票，退款" + Railway.money(o.total()) + "元", "退款");
        }
        o.status = CANCELED;
        for (Ticket k : o.tickets) {
            if (k.status.equals("待支付")) {
                k.status = "已取消";
                if (o.grabTaskId == null) {
                    o.leg.take(k.seatCode, -1);
                }
            }
        }
        if (o.bonusId != null) {
            USED_BONUS.remove(o.uid + "|" + o.bonusId);
        }
        o.log("订单已取消", "取消");
        return obj("stauts", o.status, "gorderId", o.gorderId, "orderId", o.orderId);
    }

    private static boolean deletable(Order o) {
        return o.status.equals(CANCELED) || o.status.equals(ALL_REFUNDED);
    }

    private static List<Ticket> tickets(Order o, String ids) {
        List<Ticket> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            Ticket found = null;
            for (Ticket k : o.tickets) {
                found = k.itemId.equals(id.trim()) ? k : found;
            }
            if (found == null) {
                throw new Fail("订单" + o.orderId + "没有车票 " + id);
            }
            list.add(found);
        }
        return list;
    }

    private static String refusal(Order o, Ticket k) {
        if (!k.status.equals("已出票")) {
            return "车票" + k.status + "，不能退票";
        }
        return o.leg.departed() ? "列车已开，不能在线退票" : null;
    }

    private static double fee(Ticket k) {
        // 12306 scales its refund fee with how long before departure a ticket is returned. Here
        // every ticket pays the single refundFeeRate from CONFIG, rounded to the half yuan. For
        // example, at a rate of 0.05, a 93.5 fare gives 93.5 × 0.05 × 2 = 9.35, which rounds to 9,
        // so the fee is 4.5.
        return Math.round(k.price * Railway.CONFIG.getDoubleValue("refundFeeRate") * 2) / 2.0;
    }

    private static JSONObject refund(JSONObject r, String ids) {
        Order o = find(need(r, "orderId"));
        List<Ticket> ks = tickets(o, ids);
        for (Ticket k : ks) {
            String why = refusal(o, k);
            if (why != null) {
                throw new Fail(k.name + ": " + why);
            }
        }
        double money = 0;
        for (Ticket k : ks) {
            k.refund = k.price - fee(k) + k.insurance;
            k.status = "已退票";
            o.leg.take(k.seatCode, -1);
            money += k.refund;
        }
        o.refunded += money;
        boolean all = o.tickets.stream().allMatch(k -> k.status.equals("已退票"));
        o.status = all ? ALL_REFUNDED : PART_REFUNDED;
        o.log("退票" + ks.size() + "张，退款" + Railway.money(money) + "元", "退款");
        return obj("successTip", "退票成功，" + Railway.money(money) + "元将原路退回");
    }

    private static String color(Order o) {
        return o.status.equals(UNPAID) ? "#ff6600" : o.status.equals(TICKETED) ? "#2c80fb" : "#999999";
    }

    private static JSONObject listItem(Order o) {
        int app = o.status.equals(UNPAID) ? 1 : o.status.equals(TICKETED) ? 2 : o.status.equals(GRABBING) ? 3
                : o.status.equals(PART_REFUNDED) ? 4 : 5;
        return obj("gorderId", o.gorderId, "orderId", o.orderId, "merchantOrderId", o.merchantOrderId,
                "trainNo", o.leg.number(), "trainStartDate", o.leg.date.toString(), "trainStartTime", o.leg.fromTime(),
                "trainEndTime", o.leg.toTime(), "startStationName", o.leg.fromName(), "endStationName", o.leg.toName(),
                "orderPrice", Railway.money(o.total()), "seatTypeName", Railway.seatName(o.seatCode),
                "ticketNum", String.valueOf(o.tickets.size()), "token", o.gorderId, "mode", "0",
                "canPay", o.status.equals(UNPAID) ? "1" : "0", "isCanCancel", o.canCancel() ? "1" : "0",
                "deleteable", deletable(o), "is12306", o.kind.equals("12306") ? "1" : "0", "appStatus", app,
                "appStatusName", o.statusName(), "appStatusColor", color(o),
                "isGrabTicket", o.grabTaskId != null ? 1 : 0, "trainUserName", o.trainUserName);
    }

    /** GetMainOrderDetailResult.Result: the order details page of the app's own and 12306 orders. */
    private static JSONObject detail(Order o) {
        JSONArray tickets = new JSONArray();
        for (Ticket k : o.tickets) {
            tickets.add(obj("orderItemId", k.itemId, "custermname", k.name, "custermType",
                    AccountApi.certName(k.certType), "ticketType", ticketTypeName(k.type),
                    "seatTypeName", Railway.seatName(k.seatCode), "price", Railway.money(k.price),
                    "ticketStatusDetail", k.status, "refund", refusal(o, k) == null, "insurance", k.insurance > 0));
        }
        JSONObject task = o.grabTaskId == null ? null : task(o.grabTaskId);
        long insured = o.tickets.stream().filter(k -> k.insurance > 0).count();
        return obj("gorderId", o.gorderId, "orderId", o.orderId, "orderStatus", o.status,
                "orderStatusDetail", o.statusName(), "universalTips", o.status.equals(UNPAID)
                        ? "请在" + Railway.stamp(o.created.plusMinutes(payMinutes())).substring(11, 16) + "前完成支付" : "",
                "dutyTips", "", "createTime", Railway.stamp(o.created), "customerMobile", o.mobile,
                "trainNumber", o.leg.number(), "fromStation", o.leg.fromName(), "toStation", o.leg.toName(),
                "toCity", Railway.station(o.leg.toName()).getString("city"), "fromDate", o.leg.date.toString(),
                "fromTime", o.leg.fromTime(), "toDate", o.leg.toDate().toString(), "toTime", o.leg.toTime(),
                "duration", o.leg.duration(), "orderPrice", Railway.money(o.total()),
                "ticketNum", String.valueOf(o.tickets.size()), "bonusAmount", o.bonus,
                "insuranceNum", String.valueOf(insured), "insuranceUnitPrice", Railway.money(insured == 0 ? 0
                        : o.insurance() / insured), "speedUpCardPrice", Railway.money(o.speedUpCard),
                "speedUpCardCount", String.valueOf(o.speedUpCard > 0 ? o.tickets.size() : 0), "comboNum", "0",
                "comboUnitPrice", 0, "token", o.gorderId, "notifyUrl", "", "canPay", o.status.equals(UNPAID),
                "canCancel", o.canCancel(), "displayTradeDetail", true, "grabTicket", task != null,
                "grabTaskId", o.grabTaskId, "grabSeatTypes", task == null ? "" : seatNames(task, ","),
                "grabTrainNos", task == null ? "" : String.join(",",
                        task.getJSONArray("trainNumbers").toJavaList(String.class)), "ticketOrderList", tickets);
    }

    /** MainOrderDetail: the 12306-account order page. */
    private static JSONObject mainDetail(Order o) {
        JSONObject d = detail(o);
        JSONArray tickets = new JSONArray();
        for (Ticket k : o.tickets) {
            tickets.add(obj("orderItemId", k.itemId, "name", k.name, "ticketType", ticketTypeName(k.type),
                    "certTypeName", AccountApi.certName(k.certType), "seatNumber", "", "price", Railway.money(k.price),
                    "ticketStatusName", k.status, "ticketStatusColor", "#333333",
                    "isHaveInsurance", k.insurance > 0 ? "1" : "0", "isUnsubscribe", refusal(o, k) == null ? "1" : "0"));
        }
        long left = java.time.Duration.between(LocalDateTime.now(), o.created.plusMinutes(payMinutes())).getSeconds();
        return obj("mode", "0", "trainUserName", o.trainUserName, "orderId", o.orderId, "gorderId", o.gorderId,
                "orderId_12306", o.merchantOrderId, "orderDate", Railway.stamp(o.created),
                "trainNumber", o.leg.number(), "startStationName", o.leg.fromName(), "endStationName", o.leg.toName(),
                "trainStartTime", o.leg.fromTime(), "trainStartDate", o.leg.date.toString(), "trainEndTime",
                o.leg.toTime(), "trainEndDate", o.leg.toDate().toString(), "duration", o.leg.duration(),
                "insuranceNum", d.get("insuranceNum"), "insuranceUnitPrice", d.get("insuranceUnitPrice"),
                "ticketPrice", Railway.money(o.ticketsPrice()), "orderPrice", d.get("orderPrice"),
                "canPay", o.status.equals(UNPAID) ? "1" : "0", "isCanCancel", o.canCancel() ? "1" : "0",
                "contactMobile", o.mobile, "ticketOrderList", tickets, "token", o.gorderId, "ticketNum",
                d.get("ticketNum"), "seatTypeCode", o.seatCode, "seatTypeName", Railway.seatName(o.seatCode),
                "appStatus", o.status, "appStatusName", o.statusName(), "appStatusColor", color(o),
                "countDownTime", o.status.equals(UNPAID) ? String.valueOf(Math.max(0, left)) : "0",
                "payDeadLine", Railway.stamp(o.created.plusMinutes(payMinutes())),
                "isDisplayTradeDetail", true, "universalTips", d.get("universalTips"),
                "isGrabTicket", o.grabTaskId != null ? 1 : 0, "isShowDeliverInfo", o.address == null ? "0" : "1",
                "addressInfo", o.address == null ? "" : deliverTo(o.address));
    }

    /** Where a send-ticket order goes: city, district and street of its address. */
    private static String deliverTo(JSONObject address) {
        JSONObject area = address.getJSONObject("areaInfo");
        return (area == null ? "" : opt(area, "cityName") + opt(area, "areaName")) + opt(address, "details");
    }

    private static int payMinutes() {
        return Railway.CONFIG.getIntValue("payMinutes");
    }

    // Grab tasks.

    private static List<JSONObject> tasks(String uid) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (TASKS) {
            for (JSONObject task : TASKS) {
                if (task.getString("uid").equals(uid)) {
                    list.add(0, task);
                }
            }
        }
        return list;
    }

    private static JSONObject task(String id) {
        synchronized (TASKS) {
            for (JSONObject task : TASKS) {
                if (task.getString("id").equals(id)) {
                    return task;
                }
            }
        }
        throw new Fail("没有抢票任务 " + id);
    }

    private static void status(JSONObject task, int status, String name) {
        task.put("status", status);
        task.put("statusName", name);
        task.put("universalTips", name + "：" + String.join("/", task.getJSONArray("trainNumbers").toJavaList(String.class))
                + " " + seatNames(task, "/"));
    }

    private static String seatNames(JSONObject task, String separator) {
        List<String> names = new ArrayList<>();
        for (Object s : task.getJSONArray("seatTypes")) {
            names.add(Railway.seatName(seatCode((String) s)));
        }
        return String.join(separator, names);
    }

    private static String seatCode(String name) {
        for (Map.Entry<String, Object> e : Railway.DATA.getJSONObject("seatTypes").entrySet()) {
            if (e.getValue().equals(name) || e.getKey().equals(name)) {
                return e.getKey();
            }
        }
        throw new Fail("101", "没有座位类型 " + name);
    }

    private static JSONObject addTask(JSONObject r) {
        String uid = user(r);
        JSONArray numbers = r.getJSONArray("trainNumbers"), seats = r.getJSONArray("seatTypes"),
                ps = r.getJSONArray("passengerInfos");
        if (numbers == null || numbers.isEmpty()) {
            numbers = new JSONArray(List.of(need(r, "mainTrainNumber")));
        } else if (!opt(r, "mainTrainNumber").isEmpty() && !numbers.contains(opt(r, "mainTrainNumber"))) {
            numbers.add(0, opt(r, "mainTrainNumber")); // the main train first, then the standby ones
        }
        if (seats == null || seats.isEmpty() || ps == null || ps.isEmpty()) {
            throw new Fail("101", "缺少参数 " + (ps == null || ps.isEmpty() ? "passengerInfos" : "seatTypes"));
        }
        String from = need(r, "fromStationName"), to = need(r, "toStationName"), date = need(r, "trainDate");
        // Each train is grabbed in those of the seat types asked that it has: it needs one at least.
        String mainSeat = null;
        for (Object n : numbers) {
            Railway.Leg leg = Railway.leg((String) n, from, to, date);
            String has = null;
            for (Object s : seats) {
                has = has == null && leg.has(seatCode((String) s)) ? (String) s : has;
            }
            if (has == null) {
                throw new Fail("101", leg.number() + "次没有所选的座位类型");
            }
            mainSeat = mainSeat == null ? has : mainSeat;
        }
        JSONObject task = obj("id", "R" + SEQ.incrementAndGet(), "uid", uid, "username", opt(r, "username"),
                "tel", opt(r, "tel"), "passengerInfos", ps, "needInvoice", opt(r, "needInvoice"),
                "invoiceInfo", r.get("invoiceInfo"), "hasInsurance", ps.stream().anyMatch(
                        p -> "1".equals(((JSONObject) p).getString("needInsurance"))) ? "1" : "0",
                "trainNumbers", numbers, "seatTypes", seats, "trainDate", date,
                "trainTimeInterval", opt(r, "trainTimeInterval"), "fromStationName", from, "toStationName", to,
                "deadline", r.getIntValue("deadline"), "grabGrade", opt(r, "grabGrade"));
        Order o = grabOrder(task, uid);
        task.put("gorderId", o.gorderId);
        task.put("misc", obj("gorderId", o.gorderId, "orderId", o.orderId, "trainNumber", numbers.get(0),
                "seatType", mainSeat, "ypCounts", "0", "payDeadLine", Railway.stamp(o.created.plusMinutes(payMinutes()))));
        status(task, 6, "待支付");
        TASKS.add(task);
        return obj("gorderId", o.gorderId, "token", o.gorderId, "notifyUrl", RailwayStubServer.base + "pay/" + o.gorderId);
    }

    /**
     * The order of a grab task: each passenger prepays the dearest of the trains and seat types asked, and the
     * speed-up card of the task's grade (its price in the data).
     */
    private static Order grabOrder(JSONObject task, String uid) {
        Order o = new Order();
        o.kind = "grab";
        o.uid = uid;
        o.mobile = task.getString("tel");
        o.grabTaskId = task.getString("id");
        o.speedUpCard = Railway.DATA.getJSONObject("speedUpCards").getDoubleValue(task.getString("grabGrade"));
        String from = task.getString("fromStationName"), to = task.getString("toStationName"),
                date = task.getString("trainDate");
        for (Object p : task.getJSONArray("passengerInfos")) {
            JSONObject x = (JSONObject) p;
            Ticket k = new Ticket();
            k.name = need(x, "passengerName");
            k.certType = need(x, "certType");
            k.certNo = need(x, "certNo");
            k.type = opt(x, "ticketType");
            for (Object n : task.getJSONArray("trainNumbers")) {
                Railway.Leg leg = Railway.leg((String) n, from, to, date);
                for (Object s : task.getJSONArray("seatTypes")) {
                    if (!leg.has(seatCode((String) s))) {
                        continue;
                    }
                    double f = charge(leg, seatCode((String) s), k.type);
                    if (f > k.price) {
                        k.price = f;
                        k.seatCode = seatCode((String) s);
                        o.leg = leg;
                    }
                }
            }
            if ("1".equals(opt(x, "needInsurance")) && !opt(x, "insuranceType").isEmpty()) {
                k.insuranceId = opt(x, "insuranceType");
                k.insurance = insurancePrice(k.insuranceId);
            }
            o.tickets.add(k);
        }
        o.seatCode = o.tickets.get(0).seatCode;
        keep(o, "抢票订单提交");
        return o;
    }

    /**
     * Brings a task up to date and returns its status: a paid task whose trains now have seats grabs them
     * (the order is ticketed at the grabbed fares, the difference refunded); a task whose date has passed fails.
     */
    private static synchronized int grab(JSONObject task) {
        Order o = find(task.getString("gorderId"));
        int s = task.getIntValue("status");
        if (s == 6 && o.status.equals(GRABBING)) {
            status(task, s = 7, "抢票中");
        }
        if (s == 6 && o.status.equals(CANCELED)) {
            status(task, s = 4, "已取消");
        }
        if ((s == 6 || s == 7) && Railway.date(task.getString("trainDate")).isBefore(Railway.today())) {
            if (o.status.equals(UNPAID) || o.status.equals(GRABBING)) {
                o.status = CANCELED;
                o.log("抢票失败，订单关闭", "退款");
            }
            status(task, s = 9, "抢票失败");
        }
        if (s != 7) {
            return s;
        }
        for (Object n : task.getJSONArray("trainNumbers")) {
            for (Object name : task.getJSONArray("seatTypes")) {
                Railway.Leg leg;
                try {
                    leg = Railway.leg((String) n, task.getString("fromStationName"), task.getString("toStationName"),
                            task.getString("trainDate"));
                } catch (Fail f) {
                    continue;
                }
                String code = seatCode((String) name);
                if (leg.has(code) && leg.take(code, o.tickets.size())) {
                    double before = o.ticketsPrice();
                    o.leg = leg;
                    o.seatCode = code;
                    for (Ticket k : o.tickets) {
                        k.seatCode = code;
                        k.price = fare(leg, code, k.type);
                        k.status = "已出票";
                    }
                    o.status = TICKETED;
                    o.refunded += before - o.ticketsPrice();
                    o.log("抢票成功：" + leg.number() + " " + name + "，退还差价" + Railway.money(before - o.ticketsPrice())
                            + "元", "退款");
                    task.put("misc", obj("gorderId", o.gorderId, "orderId", o.orderId, "trainNumber", leg.number(),
                            "seatType", name, "ypCounts", String.valueOf(leg.left(code)), "payDeadLine", ""));
                    status(task, 10, "已抢到");
                    return 10;
                }
            }
        }
        return s;
    }
}
