// Stand-in for the railway server (the omstrain, omstrain12306, myelong, train and mtools services the app
// calls): a small working replacement on 127.0.0.1, answering from server/railway-data.json and its own memory.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One HTTP server; the path (after the service) names the method, as the app's RailwayHusky does. GET carries
 * the JSON parameters in "req", POST and PUT in the body. Every answer is a JSON object with IsError false, or
 * IsError true with ErrorCode and ErrorMessage when the request lacks what the method needs.
 */
public class RailwayStubServer {

    /** One method: takes the request's parameters, returns the answer (fields beside IsError). */
    public interface Handler {
        Object handle(JSONObject req);
    }

    /** Thrown by a handler for an answer in the error form. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String message) {
            this("100", message);
        }

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** "service/method" (and "PUT service/method" where the verb tells two methods apart) to handler. */
    static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static String startedUrl;
    /** The base URL of the server started last (pages it links to point there). */
    static volatile String base = "http://127.0.0.1:18080/";

    static {
        SearchApi.register(HANDLERS);
        OrderApi.register(HANDLERS);
        AccountApi.register(HANDLERS);
        WebApi.register(HANDLERS);
        FillinApi.register(HANDLERS);
    }

    /** Starts a server on 127.0.0.1:port (0: any free port) and returns its base URL. */
    public static String start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", RailwayStubServer::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "railway-stub-server");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes the daemon flag of the thread that starts it: a daemon one, so that a
        // server started by tests or the app does not keep the JVM alive (main keeps it alive itself).
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return base;
    }

    /**
     * Starts the server once (per class loader) and points the system property "railway.server" at it unless
     * it is already set; returns the base URL of the server started here.
     */
    public static synchronized String ensureStarted() {
        if (startedUrl == null) {
            try {
                startedUrl = start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            if (System.getProperty("railway.server") == null) {
                System.setProperty("railway.server", startedUrl);
            }
        }
        return startedUrl;
    }

    /** For manual runs: java ... server.RailwayStubServer [port], 18080 by default (AppConstants' default). */
    public static void main(String[] args) throws Exception {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("railway stub server at " + url);
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        byte[] picture = null;
        String type = "application/json;charset=UTF-8";
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("static/webapp/") && path.endsWith(".png")) {
                body = "";
                picture = WebApi.picture(path.substring(14));
                type = "image/png";
            } else if (path.startsWith("static/webapp/")) {
                body = WebApi.page(path.substring(14), ex);
                type = "text/html;charset=UTF-8";
            } else if (path.startsWith("static/")) {
                body = SearchApi.staticFile(path.substring(7));
                type = "application/javascript;charset=UTF-8";
            } else if (path.startsWith("web/")) {
                body = WebApi.page(path.substring(4), ex);
                type = "text/html;charset=UTF-8";
            } else if (path.startsWith("pay/")) {
                body = PayApi.page(path.substring(4), ex);
                type = "text/html;charset=UTF-8";
            } else {
                Handler h = HANDLERS.get(ex.getRequestMethod() + " " + path);
                if (h == null) {
                    h = HANDLERS.get(path);
                }
                if (h == null) {
                    status = 404;
                    body = "{\"IsError\":true,\"ErrorCode\":\"404\",\"ErrorMessage\":\"no method " + path + "\"}";
                } else {
                    body = answer(h, params(ex));
                }
            }
        } catch (Fail e) {
            status = 404;
            body = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error("500", String.valueOf(e));
        }
        byte[] bytes = picture != null ? picture : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String answer(Handler h, JSONObject req) {
        try {
            Object r = h.handle(req);
            if (r instanceof JSONObject && !((JSONObject) r).containsKey("IsError")) {
                ((JSONObject) r).put("IsError", false);
            }
            return JSON.toJSONString(r);
        } catch (Fail f) {
            return error(f.code, f.getMessage());
        }
    }

    private static String error(String code, String message) {
        JSONObject o = new JSONObject();
        o.put("IsError", true);
        o.put("ErrorCode", code);
        o.put("ErrorMessage", message);
        return o.toJSONString();
    }

    private static JSONObject params(HttpExchange ex) throws IOException {
        String text = null;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("req=")) {
                    text = URLDecoder.decode(pair.substring(4), "UTF-8");
                }
            }
        }
        if (text == null) {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            text = bytes.toString("UTF-8");
        }
        JSONObject o = text.trim().startsWith("{") ? JSON.parseObject(text) : null;
        return o != null ? o : new JSONObject();
    }

    // Helpers for the handlers.

    /** The non-empty string parameter, or the error form naming it. */
    static String need(JSONObject req, String name) {
        String v = req.getString(name);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail("101", "缺少参数 " + name);
        }
        return v.trim();
    }

    static String opt(JSONObject req, String name) {
        String v = req.getString(name);
        return v == null ? "" : v.trim();
    }

    /** The signed-in user the request names (CardNo, else uid), or the error form when there is none. */
    static String user(JSONObject req) {
        String card = opt(req, "CardNo");
        if (card.isEmpty() || card.equals("0")) {
            card = opt(req, "cardNo");
        }
        if (card.isEmpty() || card.equals("0")) {
            card = opt(req, "uid");
        }
        if (card.isEmpty() || card.equals("0")) {
            throw new Fail("202", "请先登录");
        }
        return card;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }
}
