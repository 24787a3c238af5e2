/*
 * Sends omsTrainApi requests from a real screen under Robolectric and points chosen RailwayHusky
 * endpoints at a local HttpServer. That server records each request and replies with whatever
 * status and body the test last set. answerHere redirects an endpoint and keeps its first URL in
 * moved, so tearDown can put it back. Caller captures which callback fires. waitFor pumps the main
 * looper until a condition holds. Each test then checks the recorded request, the toasts, any
 * started screen and which callback got the result.
 */
package com.velralio.android.railway.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.railway.HostRule;
import com.velralio.android.railway.activity.RailwayBaseActivity;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.CancelOrderRequestOption;
import com.velralio.android.railway.api.entity.CancelOrderResult;
import com.velralio.android.railway.api.entity.GetTipRequestOption;
import com.velralio.android.railway.api.entity.GetTipResult;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.myelong.usermanager.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The api classes' requests as a screen makes them: what goes out for GET and POST, and where an error answer,
 * a server error and an unreadable answer end up. Bespoke answers come from a loopback server of the test.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestErrorPathsTest {

    @Rule
    public final HostRule host = new HostRule();

    /**
     * Created anew for each test in setUp and stopped in tearDown.
     */
    private HttpServer loopback;
    /** Method, path, raw query and body of each request the loopback server got. */
    private final BlockingQueue<String[]> received = new LinkedBlockingQueue<>();
    /**
     * Written on the test thread by answerHere and read on the server's handler thread, hence
     * volatile; the next field is the same.
     */
    private volatile int status;
    private volatile String answer;
    /**
     * Holds the URL each husky had before its first redirect; answerHere only records the first,
     * so calling it twice for one husky never stores the loopback address as the one to restore.
     */
    private final Map<RailwayHusky, String> moved = new HashMap<>();
    private RailwayBaseActivity page;

    @Before
    public void setUp() throws Exception {
        server.RailwayStubServer.ensureStarted();
        page = Robolectric.buildActivity(RailwayBaseActivity.class).setup().get();
        // Port 0 lets the system pick a free port; answerHere reads the chosen one back from
        // getAddress.
        loopback = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        loopback.createContext("/", ex -> {
            // The request is queued before the reply is written, so once a callback has fired its
            // request is already in received; getRawQuery gives null when there is no query, which
            // the POST check relies on.
            received.add(new String[] {ex.getRequestMethod(), ex.getRequestURI().getPath(),
                    ex.getRequestURI().getRawQuery(), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // Length is the UTF-8 byte count, not the character count, because answers carry
            // multi-byte Chinese text.
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream body = ex.getResponseBody()) {
                body.write(out);
            }
        });
        loopback.start();
    }

    @After
    public void tearDown() {
        // The huskies are reached statically and outlive this test object, so their redirected
        // URLs must be restored or later tests would call a stopped server.
        for (Map.Entry<RailwayHusky, String> e : moved.entrySet()) {
            e.getKey().setUrl(e.getValue());
        }
        loopback.stop(0);
    }

    @Test
    public void anIsErrorAnswerStopsBeforeTheCallerAndShowsItsMessage() throws Exception {
        Caller<CancelOrderRequestOption, CancelOrderResult> caller = new Caller<>();
        // No endpoint is redirected yet, so this goes to the stub server, whose error answer for
        // an unknown order must end as a toast with neither callback called.
        new omsTrainApi().cancelOrder(page, false, "no-such-order", null, caller);
        waitFor(() -> "没有订单 no-such-order".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(caller.posted);
        assertNull(caller.error);

        // An expired session asks for a new login instead of showing the message.
        User.getInstance().login("13800138000", "pw");
        // An error answer with the code session_1001 takes the login path rather than the toast
        // path.
        answerHere(RailwayHusky.JSONTASK_CANCELORDER, 200,
                "{\"IsError\":true,\"ErrorCode\":\"session_1001\",\"ErrorMessage\":\"登陆已经过期\"}");
        new omsTrainApi().cancelOrder(page, false, "E1", null, caller);
        waitFor(() -> Shadows.shadowOf(page).peekNextStartedActivityForResult() != null);
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The user is logged out, and the latest toast is still the one from the first call.
        assertFalse(User.getInstance().isLogin());
        assertEquals("没有订单 no-such-order", ShadowToast.getTextOfLatestToast());
        assertNull(caller.posted);
    }

    @Test
    public void aGetSendsItsParametersAsReqAndAPostAsTheJsonBody() throws Exception {
        answerHere(RailwayHusky.GET_TIP, 200, "{\"IsError\":false,\"title\":\"购票提示\"}");
        Caller<GetTipRequestOption, GetTipResult> tip = new Caller<>();
        new omsTrainApi().getTip(page, false, "home_tip", tip);
        waitFor(() -> tip.posted != null);
        assertEquals("购票提示", tip.posted.title);
        // The poll returns at once here because of the queue order in the handler; the timeout
        // only guards against a missing request.
        String[] get = received.poll(5, TimeUnit.SECONDS);
        assertEquals("GET", get[0]);
        assertEquals("/getTip", get[1]);
        assertTrue(get[2], get[2].startsWith("req="));
        // The GET carries the whole option as one query parameter; substring(4) drops the "req="
        // prefix before the value is URL-decoded and parsed as JSON.
        JSONObject req = JSON.parseObject(URLDecoder.decode(get[2].substring(4), "UTF-8"));
        assertEquals("home_tip", req.getString("signKey"));
        assertEquals("", get[3]);

        answerHere(RailwayHusky.JSONTASK_CANCELORDER, 200, "{\"IsError\":false,\"stauts\":\"1\"}");
        Caller<CancelOrderRequestOption, CancelOrderResult> cancel = new Caller<>();
        new omsTrainApi().cancelOrder(page, false, "E100", "wrapper9", cancel);
        waitFor(() -> cancel.posted != null);
        assertEquals("1", cancel.posted.stauts);
        String[] post = received.poll(5, TimeUnit.SECONDS);
        assertEquals("POST", post[0]);
        assertEquals("/cancelMainOrder", post[1]);
        // The POST has no query string; its option travels only as the JSON body.
        assertNull(post[2]);
        JSONObject body = JSON.parseObject(post[3]);
        assertEquals("E100", body.getString("orderId"));
        assertEquals("wrapper9", body.getString("wrapperId"));
    }

    @Test
    public void aServerErrorReachesTheCallerAndAnUnreadableAnswerShowsTheParseError() throws Exception {
        Caller<CancelOrderRequestOption, CancelOrderResult> caller = new Caller<>();
        // A 500 status reaches onTaskError with that code even though the body is well-formed
        // JSON.
        answerHere(RailwayHusky.JSONTASK_CANCELORDER, 500, "{\"IsError\":false}");
        new omsTrainApi().cancelOrder(page, false, "E1", null, caller);
        waitFor(() -> caller.error != null);
        assertEquals(500, caller.error.getCode());
        assertNull(caller.posted);

        // Cleared so the final assertNull tells whether the second call, not the first, reached
        // onTaskError.
        caller.error = null;
        // A 200 status with a body that is not JSON ends in the parse-error toast with neither
        // callback called.
        answerHere(RailwayHusky.JSONTASK_CANCELORDER, 200, "<html>busy</html>");
        new omsTrainApi().cancelOrder(page, false, "E1", null, caller);
        waitFor(() -> "数据解析错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(caller.posted);
        assertNull(caller.error);
    }

    /** Points the husky at the loopback server (until the test ends) and sets its next answer. */
    private void answerHere(RailwayHusky husky, int status, String answer) {
        if (!moved.containsKey(husky)) {
            moved.put(husky, husky.getUrl());
        }
        // The URL ends in "/" because the request appends its method name, as the recorded /getTip
        // and /cancelMainOrder paths show.
        husky.setUrl("http://127.0.0.1:" + loopback.getAddress().getPort() + "/");
        // One status and answer serve every redirected husky, so a test sets them just before each
        // call.
        this.status = status;
        this.answer = answer;
    }

    /** Keeps what reaches the caller's callback. */
    private static class Caller<E extends RequestOption, T> extends AbstractApiCallback<E, T> {
        /**
         * Volatile so the conditions polled by waitFor see values the callbacks write.
         */
        volatile T posted;
        volatile NetFrameworkError error;

        @Override
        public void onTaskPost(ElongRequest task, E option, T result) {
            posted = result;
        }

        @Override
        public void onTaskError(E option, NetFrameworkError e) {
            error = e;
        }
    }

    /**
     * Polls every 20 ms for up to 5 s, idling the main looper each round so posted callbacks and
     * toasts run; on timeout it fails with the latest toast text.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
