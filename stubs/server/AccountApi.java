// Stand-in for the railway server: the user's addresses and passengers, and a plain stand-in of 12306's
// account service (sign-in accepts any account with a password) and of its bank payment (nothing is paid).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import static server.RailwayStubServer.Fail;
import static server.RailwayStubServer.need;
import static server.RailwayStubServer.obj;
import static server.RailwayStubServer.opt;
import static server.RailwayStubServer.user;

/** Addresses and passengers per user, 12306 sessions, bindings and passengers per 12306 account. */
class AccountApi {

    private static final AtomicLong SEQ = new AtomicLong(1000);
    private static final Map<String, List<JSONObject>> ADDRESSES = new ConcurrentHashMap<>();
    /** The user's passengers, in the app's Passenger form (passengerId, passengerName, certTypeCode, ...). */
    private static final Map<String, List<JSONObject>> PASSENGERS = new ConcurrentHashMap<>();
    /** 12306 session token to account name. */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    /** User to the token of the 12306 account signed in from it, and to the bound account. */
    private static final Map<String, String> SIGNED_IN = new ConcurrentHashMap<>(), BOUND = new ConcurrentHashMap<>();
    /** 12306 session token to the ticket (orderId, orderItemId) whose refund info it read last. */
    private static final Map<String, JSONObject> REFUNDING = new ConcurrentHashMap<>();
    /** 12306 account to its passengers (RailwayPassenger12306 form). */
    private static final Map<String, List<JSONObject>> PASSENGERS_12306 = new ConcurrentHashMap<>();
    /** Certificate types: 12306 code, elong idType, name. */
    private static final String[][] CERTS = {{"1", "0", "二代身份证"}, {"C", "3", "港澳通行证"},
            {"B", "4", "护照"}, {"G", "8", "台湾通行证"}};

    static void register(Map<String, RailwayStubServer.Handler> t) {
        t.put("myelong/addressList", r -> obj("addresses", list(ADDRESSES, user(r))));
        t.put("omstrain/getAddressList", r -> obj("addresses", list(ADDRESSES, user(r))));
        t.put("myelong/addAddress", r -> obj("AddressId", String.valueOf(saveAddress(r, null))));
        t.put("omstrain/addAddress", r -> obj("AddressId", String.valueOf(saveAddress(r, null))));
        t.put("myelong/modifyAddress", r -> obj("AddressId", String.valueOf(saveAddress(r, need(r, "Id")))));
        t.put("omstrain/modifyAddress", r -> obj("AddressId", String.valueOf(saveAddress(r,
                r.containsKey("AddressId") ? need(r, "AddressId") : need(r, "Id")))));
        t.put("omstrain/deleteAddress", r -> {
            list(ADDRESSES, user(r)).remove(find(ADDRESSES, user(r), "Id", need(r, "AddressId")));
            return obj();
        });

        // The omstrain passenger methods carry certNo in the app's Utils.encryptAndEncoding form, both ways; the
        // stored passengers keep the plain number.
        t.put("omstrain/getPassengers", r -> obj("passengers", encryptedCertificates(list(PASSENGERS, user(r)))));
        t.put("omstrain/getPassengers_test", r -> obj("passengers", encryptedCertificates(list(PASSENGERS, user(r)))));
        t.put("omstrain/addPassenger", r -> obj("passengerId", savePassenger(r, null, plainCertificate(r))));
        t.put("omstrain/editPassenger", r -> obj("passengerId", savePassenger(r, need(r, "passengerId"),
                plainCertificate(r))));
        t.put("myelong/customers", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : list(PASSENGERS, user(r))) {
                list.add(obj("Id", p.getLongValue("passengerId"), "Name", p.get("passengerName"),
                        "IdType", Integer.parseInt(cert(p.getString("certTypeCode"))[1]),
                        "IdTypeName", cert(p.getString("certTypeCode"))[2], "IdNumber", p.get("certNo"),
                        "BirthDay", p.get("birthDate"), "Sex", p.get("sex"), "PhoneNo", p.get("phone"),
                        "passengerType", p.get("passengerTypeCode"), "CardNo", user(r)));
            }
            return obj("TotalCount", list.size(), "Customers", list);
        });
        t.put("myelong/customer", r -> obj("CustomerId", Integer.parseInt(savePassenger(r, null, customer(r)))));
        t.put("PUT myelong/customer", r -> obj("CustomerId",
                Integer.parseInt(savePassenger(r, need(r, "Id"), customer(r)))));
        t.put("myelong/customerV2/get", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : list(PASSENGERS, user(r))) {
                JSONObject c = obj("customerId", p.getLongValue("passengerId"), "fullName", p.get("passengerName"),
                        "guestType", 0, "certificates", List.of(obj("idType",
                                Integer.parseInt(cert(p.getString("certTypeCode"))[1]), "idNumber",
                                FillinApi.encrypt(p.getString("certNo")))));
                if (!opt(p, "birthDate").isEmpty()) {
                    c.put("birthday", LocalDate.parse(p.getString("birthDate")).atStartOfDay(ZoneId.systemDefault())
                            .toInstant().toEpochMilli());
                }
                if ("2".equals(p.getString("passengerTypeCode"))) {
                    JSONObject s = (JSONObject) p.clone();
                    s.put("studentId", p.getLongValue("passengerId"));
                    c.put("student", s);
                }
                list.add(c);
            }
            return obj("customers", list);
        });
        t.put("myelong/customerV2/add", r -> obj("customerId", Long.parseLong(savePassenger(r, null, customerV2(r)))));
        t.put("myelong/customerV2/modify", r -> obj("customerId",
                Long.parseLong(savePassenger(r, need(r, "customerId"), customerV2(r)))));
        t.put("myelong/customerV2/delete", r -> {
            list(PASSENGERS, user(r)).remove(find(PASSENGERS, user(r), "passengerId", need(r, "customerId")));
            return obj();
        });
        t.put("myelong/customerV2/getProvince", r -> {
            JSONArray list = new JSONArray();
            for (Object o : Railway.DATA.getJSONArray("provinces")) {
                list.add(obj("provinceCode", ((JSONArray) o).get(0), "provinceName", ((JSONArray) o).get(1)));
            }
            return obj("provinces", list);
        });
        t.put("myelong/customerV2/getSchool", r -> {
            String province = need(r, "provinceCode");
            JSONArray list = new JSONArray();
            for (Object o : Railway.DATA.getJSONArray("schools")) {
                JSONArray s = (JSONArray) o;
                if (s.getString(0).equals(province)) {
                    list.add(obj("provinceCode", s.get(0), "chineseName", s.get(1), "allPin", s.get(2),
                            "simplePin", s.get(3), "stationTelecode", s.get(4)));
                }
            }
            return obj("schoolList", list);
        });

        t.put("omstrain12306/loginInit", r -> obj("userToken", UUID.randomUUID().toString(),
                "image", captcha(), "isImageClick", "0"));
        t.put("omstrain12306/getRandCode", r -> obj("image", captcha(), "length", "4", "isImageClick", "0"));
        // Unlike 12306, which compares the typed code with the picture it sent, this stub keeps no
        // code: any non-empty randCode passes, and an empty one gets an empty message rather than
        // an error.
        t.put("omstrain12306/checkRandCode", r -> obj("messages", need(r, "randCode").length() > 0 ? "验证通过" : ""));
        t.put("omstrain12306/loginOn", r -> signIn(r));
        t.put("omstrain12306/bindElongAnd12306", r -> {
            JSONObject s = signIn(r);
            BOUND.put(user(r), s.getString("userName"));
            return s;
        });
        t.put("omstrain12306/unbindElongAnd12306", r -> {
            if (BOUND.remove(user(r)) == null) {
                throw new Fail("1810", "未绑定12306账号");
            }
            SIGNED_IN.remove(user(r));
            return obj();
        });
        t.put("omstrain12306/get12306BindStatus", r -> {
            String name = BOUND.get(user(r));
            if (name == null) {
                throw new Fail("1810", "未绑定12306账号");
            }
            return obj("userName", name);
        });
        t.put("omstrain12306/get12306LoginStatus", r -> {
            String token = SIGNED_IN.get(user(r));
            if (token == null || !SESSIONS.containsKey(token)) {
                throw new Fail("615", "未登录12306账号");
            }
            return obj("userToken", token, "userName", SESSIONS.get(token));
        });
        t.put("omstrain12306/getPassengerList", r -> obj("passengerList", list(PASSENGERS_12306, userName(session(r)))));
        t.put("omstrain12306/getPassengerDetail", r -> obj("passengerDetails", find(PASSENGERS_12306,
                userName(session(r)), "certNo", need(r, "certNo"))));
        t.put("omstrain12306/addPassenger", r -> {
            String account = userName(session(r));
            if (list(PASSENGERS_12306, account).stream().anyMatch(p -> p.getString("certNo").equals(need(r, "certNo")))) {
                throw new Fail("该乘车人已存在");
            }
            list(PASSENGERS_12306, account).add(passenger12306(r, new JSONObject()));
            return obj();
        });
        t.put("omstrain12306/editPassenger", r -> {
            JSONObject p = find(PASSENGERS_12306, userName(session(r)), "certNo", need(r, "oldCertNo"));
            passenger12306(r, p);
            return obj();
        });
        t.put("omstrain12306/getPayUrl", r -> payUrl(OrderApi.find(need(r, "gorderId")), r));
        t.put("omstrain12306/getPayUrl12306", r -> payUrl(OrderApi.find(need(r, "merchantOrderId")), r));
        t.put("omstrain12306/getPayJump", r -> payJump(OrderApi.find(need(r, "orderId")), r));
        t.put("omstrain12306/getPayJump12306", r -> payJump(OrderApi.find(need(r, "merchantOrderId")), r));
        t.put("omstrain12306/refundInfo12306", r -> {
            session(r);
            JSONObject q = obj("orderId", need(r, "merchantOrderId"), "orderItemId", need(r, "ticketNo"));
            Object info = RailwayStubServer.HANDLERS.get("omstrain12306/refundInfo").handle(q);
            REFUNDING.put(session(r), q);
            return info;
        });
        // The app confirms with its 12306 token only: the ticket is the one whose refund info this session read.
        t.put("omstrain12306/refundMoney12306", r -> {
            JSONObject q = REFUNDING.remove(session(r));
            if (q == null) {
                throw new Fail("没有待确认的退票，请先查看退票信息");
            }
            return RailwayStubServer.HANDLERS.get("omstrain/refundMoney").handle(obj("orderId", q.get("orderId"),
                    "ticketKey", q.get("orderItemId")));
        });
        t.put("train/getRefundCheckCode", r -> {
            OrderApi.find(need(r, "orderId"));
            return obj("status", 0, "isNeed", false, "checkCodeStream", "");
        });
        t.put("myelong/validateContractForWeChatTrustPay", r -> {
            user(r);
            return obj("contractResult", 0);
        });
    }

    // Addresses and passengers.

    private static List<JSONObject> list(Map<String, List<JSONObject>> store, String owner) {
        return store.computeIfAbsent(owner, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private static JSONObject find(Map<String, List<JSONObject>> store, String owner, String key, String value) {
        for (JSONObject o : list(store, owner)) {
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        throw new Fail("没有找到 " + value);
    }

    private static long saveAddress(JSONObject r, String id) {
        String uid = user(r);
        JSONObject a = id == null ? new JSONObject() : find(ADDRESSES, uid, "Id", id);
        Object detail = r.get("Address");
        String content = detail instanceof JSONObject ? ((JSONObject) detail).getString("details") : need(r, "Address");
        String name = r.containsKey("Name") ? need(r, "Name") : need(r, "name");
        a.putAll(obj("name", name, "addressContent", content, "phoneNo", opt(r, r.containsKey("phoneNo") ? "phoneNo"
                : "PhoneNo"), "postcode", opt(r, r.containsKey("postcode") ? "postcode" : "Postcode"),
                "province", opt(r, "province"), "city", opt(r, "city"), "district", opt(r, "district"),
                "areaCode", opt(r, "areaCode"), "isDefault", list(ADDRESSES, uid).isEmpty() || r.getBooleanValue("defAddress")));
        if (id == null) {
            a.put("Id", SEQ.incrementAndGet());
            list(ADDRESSES, uid).add(a);
        }
        return a.getLongValue("Id");
    }

    /** Checks the passenger (in the Passenger form) and stores it as a new one or over the one with that id. */
    private static String savePassenger(JSONObject r, String id, JSONObject p) {
        String uid = user(r);
        String name = need(p, "passengerName"), type = need(p, "certTypeCode"), no = need(p, "certNo");
        String bad = checkCert(type, no);
        if (bad != null) {
            throw new Fail("101", bad);
        }
        for (JSONObject other : list(PASSENGERS, uid)) {
            if (other.getString("certNo").equalsIgnoreCase(no) && !other.getString("passengerId").equals(id)) {
                throw new Fail("证件号码" + no + "已有乘客" + other.getString("passengerName"));
            }
        }
        JSONObject stored = id == null ? new JSONObject() : find(PASSENGERS, uid, "passengerId", id);
        for (String key : new String[] {"passengerTypeCode", "birthDate", "sex", "phone", "provinceName",
                "provinceCode", "schoolCode", "schoolName", "department", "schoolClass", "studentNo", "schoolSystem",
                "enterYear", "preferenceFromStationName", "preferenceFromStationCode", "preferenceToStationName",
                "preferenceToStationCode"}) {
            stored.put(key, opt(p, key));
        }
        if (stored.getString("passengerTypeCode").isEmpty()) {
            stored.put("passengerTypeCode", "1");
        }
        if (stored.getString("birthDate").isEmpty() && type.equals("1")) {
            stored.put("birthDate", no.substring(6, 10) + "-" + no.substring(10, 12) + "-" + no.substring(12, 14));
        }
        stored.putAll(obj("passengerName", name, "certTypeCode", type, "certNo", no));
        if (id == null) {
            stored.put("passengerId", String.valueOf(SEQ.incrementAndGet()));
            list(PASSENGERS, uid).add(stored);
        }
        return stored.getString("passengerId");
    }

    /** myelong's customer (Name, IdType, IdNumber, Birthday, Sex, PhoneNo) in the Passenger form. */
    private static JSONObject customer(JSONObject r) {
        String birthday = opt(r, "Birthday");
        if (r.get("Birthday") instanceof Number) {
            birthday = java.time.Instant.ofEpochMilli(r.getLongValue("Birthday")).atZone(ZoneId.systemDefault())
                    .toLocalDate().toString();
        }
        return obj("passengerName", opt(r, "Name"), "certTypeCode", certByIdType(r.getIntValue("IdType"))[0],
                "certNo", opt(r, "IdNumber"), "birthDate", birthday.length() >= 10 ? birthday.substring(0, 10) : "",
                "sex", opt(r, "Sex"), "phone", opt(r, "PhoneNo"), "passengerTypeCode", "1");
    }

    /** myelong's customerV2 (fullName, birthday, certificates, guestType, student) in the Passenger form. */
    private static JSONObject customerV2(JSONObject r) {
        JSONArray certs = r.getJSONArray("certificates");
        if (certs == null || certs.isEmpty()) {
            throw new Fail("101", "缺少参数 certificates");
        }
        JSONObject c = certs.getJSONObject(0);
        JSONObject p = obj("passengerName", opt(r, "fullName"), "certTypeCode", certByIdType(c.getIntValue("idType"))[0],
                "certNo", opt(c, "idNumber"), "passengerTypeCode", r.get("student") != null ? "2" : "1");
        if (r.get("birthday") != null) {
            p.put("birthDate", r.get("birthday") instanceof Number ? java.time.Instant.ofEpochMilli(
                    r.getLongValue("birthday")).atZone(ZoneId.systemDefault()).toLocalDate().toString()
                    : opt(r, "birthday").substring(0, Math.min(10, opt(r, "birthday").length())));
        }
        if (r.get("student") != null) {
            p.putAll(r.getJSONObject("student"));
        }
        return p;
    }

    private static JSONObject passenger12306(JSONObject r, JSONObject p) {
        String type = need(r, "certTypeCode"), no = need(r, "certNo");
        String bad = checkCert(type, no);
        if (bad != null) {
            throw new Fail("101", bad);
        }
        for (String key : new String[] {"passengerName", "passengerTypeCode", "sexCode", "countryCode",
                "birthDate", "provinceCode", "schoolCode", "schoolName", "studentNo", "schoolSystem", "enterYear",
                "preferenceFromStationCode", "preferenceToStationCode", "preferenceFromStationName",
                "preferenceToStationName"}) {
            if (r.containsKey(key)) {
                p.put(key, opt(r, key));
            }
        }
        String ptype = opt(p, "passengerTypeCode").isEmpty() ? "1" : p.getString("passengerTypeCode");
        p.putAll(obj("passengerName", need(r, "passengerName"), "certTypeCode", type, "certNo", no,
                "certTypeName", cert(type)[2], "passengerTypeCode", ptype, "passengerTypeName",
                new String[] {"", "成人", "儿童", "学生", "残疾军人"}[Math.min(4, Math.max(0, Integer.parseInt(ptype)))],
                "sexName", "F".equals(opt(p, "sexCode")) ? "女" : "男", "birthday", opt(p, "birthDate"),
                "verificationStatusCode", "1", "verificationStatusName", "已通过", "isUserSelf", "N",
                "createTime", opt(p, "createTime").isEmpty() ? Railway.stamp(java.time.LocalDateTime.now())
                        : p.getString("createTime")));
        return p;
    }

    static String[] cert(String type) {
        for (String[] c : CERTS) {
            if (c[0].equalsIgnoreCase(type)) {
                return c;
            }
        }
        return new String[] {type, "0", "其他证件"};
    }

    private static String[] certByIdType(int idType) {
        for (String[] c : CERTS) {
            if (c[1].equals(String.valueOf(idType))) {
                return c;
            }
        }
        return CERTS[0];
    }

    static String certName(String type) {
        return cert(type)[2];
    }

    /** Null when the certificate number is right for its type; otherwise why not. */
    static String checkCert(String type, String no) {
        if (no == null || no.trim().isEmpty()) {
            return "证件号码不能为空";
        }
        if (!"1".equals(type)) {
            return no.trim().length() >= 5 ? null : "证件号码不正确";
        }
        if (!no.matches("\\d{17}[\\dXx]")) {
            return "身份证号码应为18位";
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(no.charAt(17)) ? null : "身份证号码校验不正确";
    }

    private static JSONArray encryptedCertificates(List<JSONObject> passengers) {
        JSONArray list = new JSONArray();
        for (JSONObject p : passengers) {
            JSONObject e = (JSONObject) p.clone();
            e.put("certNo", FillinApi.encrypt(p.getString("certNo")));
            list.add(e);
        }
        return list;
    }

    private static JSONObject plainCertificate(JSONObject r) {
        JSONObject p = (JSONObject) r.clone();
        p.put("certNo", FillinApi.decrypt(opt(r, "certNo")));
        return p;
    }

    // 12306's account service and payment: plain stand-ins.

    /** The 12306 session the request names (userToken), or the error form that sends the app to sign in. */
    static String session(JSONObject r) {
        // 12306 ends idle sessions, but here a token stays valid for as long as the server runs,
        // because nothing removes an entry from SESSIONS. Even unbindElongAnd12306 only clears
        // SIGNED_IN, so requests that name the old token still pass this check.
        String token = opt(r, "userToken");
        if (!SESSIONS.containsKey(token)) {
            throw new Fail("615", "12306登录已失效，请重新登录");
        }
        return token;
    }

    static String userName(String token) {
        return SESSIONS.get(token);
    }

    /**
     * Unlike 12306, which checks the password against the account, this stub only requires a
     * password to be present, so any user name signs in. A userToken the request already carries
     * is reused, so signing in again keeps the same session. The session also becomes the caller's
     * current 12306 login in SIGNED_IN.
     */
    private static JSONObject signIn(JSONObject r) {
        String name = need(r, "user");
        need(r, "password");
        String token = opt(r, "userToken").isEmpty() ? UUID.randomUUID().toString() : opt(r, "userToken");
        SESSIONS.put(token, name);
        SIGNED_IN.put(user(r), token);
        return obj("userToken", token, "userName", name, "messages", "登录成功");
    }

    /** A captcha picture (four digits, Base64 PNG); the stand-in accepts any code typed. */
    private static String captcha() {
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(String.format("%04d", new Random().nextInt(10000)), 22, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static JSONObject payUrl(OrderApi.Order o, JSONObject r) {
        session(r);
        if (!o.status.equals(OrderApi.UNPAID)) {
            throw new Fail("订单" + o.statusName() + "，不需支付");
        }
        JSONObject banks = new JSONObject(true);
        for (Object b : Railway.DATA.getJSONArray("banks")) {
            banks.put(((JSONArray) b).getString(0), ((JSONArray) b).getString(1));
        }
        // 12306 answers with its own bank gateway and the fields to post to it. Here reqUrl points
        // at this server's pay/ page, and PayParam and cookie are empty, so the app reaches
        // payPage, which takes no money and leaves the order unpaid.
        return obj("bankId", banks, "method", "POST", "reqUrl", payBase() + o.gorderId, "cookie", "",
                "PayParam", new JSONArray());
    }

    private static JSONObject payJump(OrderApi.Order o, JSONObject r) {
        session(r);
        String bank = need(r, "bankId");
        if (!o.status.equals(OrderApi.UNPAID)) {
            throw new Fail("订单" + o.statusName() + "，不需支付");
        }
        // As in payUrl, the jump goes to this server's pay page rather than a bank. The posted
        // params only echo the bank, the order and the amount; the order total from o.total() is
        // formatted by Railway.money.
        return obj("method", "POST", "reqUrl", payBase() + o.gorderId, "params", obj("bankId", bank,
                "orderId", o.gorderId, "amount", Railway.money(o.total())), "cookie", "");
    }

    private static String payBase() {
        return RailwayStubServer.base + "pay/";
    }

    /** The bank page of a 12306 payment: the stand-in pays nothing and says so. */
    static String payPage(String gorderId) {
        OrderApi.Order o = OrderApi.find(gorderId);
        return "<html><head><meta charset=\"utf-8\"><title>12306支付</title></head><body><h3>订单 " + o.gorderId
                + "</h3><p>" + o.leg.number() + " " + o.leg.fromName() + "-" + o.leg.toName() + " " + o.leg.date
                + "</p><p>应付 ¥" + Railway.money(o.total()) + "</p><p>本机不能支付，订单" + o.statusName()
                + "。</p></body></html>";
    }
}
