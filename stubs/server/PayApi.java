// Stand-in for the railway server: the 12306 pay pages (bank list, the page handing over to the bank, the
// bank's page) that the app reads with jsoup and shows in its pay WebView. Nothing here pays.
package server;

import com.alibaba.fastjson.JSONArray;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** Pages under pay/: "G1/banks" the bank list, "G1" the 12306 page (hands over to the posted bank), "G1/bank". */
class PayApi {

    /** The bank whose page the app parses for its form TurnToMBPay (招商银行). */
    private static final String CMB = "03080000";

    static String page(String rest, HttpExchange ex) throws IOException {
        String[] parts = rest.split("/");
        OrderApi.Order o = OrderApi.find(parts[0]);
        if (parts.length > 1 && parts[1].equals("banks")) {
            return banks(o);
        }
        String bankId = form(ex).get("bankId");
        if (parts.length > 1 || bankId == null || bankName(bankId) == null) {
            return AccountApi.payPage(o.gorderId);
        }
        String amount = Railway.money(o.total());
        return "<html><head><meta charset=\"utf-8\"><title>12306支付</title></head><body><p>正在前往" + bankName(bankId)
                + "</p><form id=\"" + (bankId.equals(CMB) ? "TurnToMBPay" : "bankPay") + "\" action=\""
                + RailwayStubServer.base + "pay/" + o.gorderId + "/bank\" method=\"post\">"
                + input("orderId", o.gorderId) + input("amount", amount) + input("bankId", bankId)
                + "</form><script>document.forms[0].submit();</script></body></html>";
    }

    /** The 12306 bank list: a form posting to the order's pay page, one clickable image a bank. */
    private static String banks(OrderApi.Order o) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>12306支付</title></head><body>"
                + "<p>订单 " + o.gorderId + " 应付 ¥" + Railway.money(o.total()) + "</p><form name=\"bankForm\" action=\"/pay/"
                + o.gorderId + "\" method=\"post\">" + input("orderId", o.gorderId)
                + input("amount", Railway.money(o.total())) + input("bankId", ""));
        for (Object b : Railway.DATA.getJSONArray("banks")) {
            JSONArray bank = (JSONArray) b;
            sb.append("<img src=\"images/").append(bank.getString(1)).append(".gif\" title=\"").append(bank.getString(0))
                    .append("\" onclick=\"selectBank('").append(bank.getString(1)).append("')\">");
        }
        return sb.append("</form></body></html>").toString();
    }

    private static String bankName(String bankId) {
        for (Object b : Railway.DATA.getJSONArray("banks")) {
            if (((JSONArray) b).getString(1).equals(bankId)) {
                return ((JSONArray) b).getString(0);
            }
        }
        return null;
    }

    private static String input(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value + "\">";
    }

    /** The posted form fields (and those of the query). */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(bytes);
        String text = bytes.toString("UTF-8");
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> m = new HashMap<>();
        for (String pair : (text + "&" + (query == null ? "" : query)).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }
}
