/*
 * Sends GET and POST requests with HttpURLConnection and returns the body only on a 2xx status.
 * Both paths use encode, which builds a UTF-8 form string from a map, and read, which checks the
 * status, copies the body and always disconnects. Exceptions thrown inside the try blocks are
 * printed and turned into null. Callers therefore cannot tell a network error from a bad status.
 */
package com.velralio.android.railway.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP(S) requests outside the app's request layer: configuration files and the 12306 bank
 * pages.
 */
public class HttpsUtil {

    /**
     * Used for both the connect and the read timeout, in milliseconds: 30 * 1000 is 30 seconds.
     */
    private static final int TIMEOUT = 30 * 1000;

    /** GET of url with params added to the query; the body, or null on any failure or non-2xx status. */
    public static byte[] sendGetRequest(String url, Map<String, String> params) {
        try {
            String query = encode(params);
            // Joins with & when url already has a query, otherwise with ?. For example, "a?x=1"
            // with {y=2} gives "a?x=1&y=2". An empty or null map leaves url unchanged.
            String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
            HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            return read(conn);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** POST of params as a form; the page as UTF-8 text, or null on failure. */
    public static String sendPostRequest(String url, Map<String, String> params) {
        return sendPostRequest(url, encode(params));
    }

    /** POST of a ready form body; the page as UTF-8 text, or null on failure. */
    public static String sendPostRequest(String url, String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // A null body sends an empty form.
            out.write((body == null ? "" : body).getBytes("UTF-8"));
            out.close();
            byte[] result = read(conn);
            // read returns null for a non-2xx status, and that null passes straight through.
            return result == null ? null : new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    // Null values are sent as empty strings: {a=null} gives "a=". Entries appear
                    // in the map's iteration order.
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException e) {
                // UTF-8 is always supported by Java, so this only turns the checked exception into
                // an unchecked one.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    private static byte[] read(HttpURLConnection conn) throws Exception {
        try {
            // Integer division keeps only the class: 204 / 100 is 2 and passes, while 302 or 404
            // returns null without reading the body. The finally block still disconnects.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Stops when read returns -1 at end of stream; the 4096-byte buffer is reused for each
            // chunk.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // Runs after both the early null return and a full read, as well as when reading
            // throws.
            conn.disconnect();
        }
    }
}
