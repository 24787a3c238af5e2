package com.velralio.framework.netmid;

import android.os.Handler;
import android.os.Looper;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One request over HTTP. JAVA_GET: GET url + name + "?req=" + the JSON parameters (URL-encoded);
 * JAVA_POST_BODY / JAVA_PUT: POST / PUT to url + name with the JSON parameters as the body. A reply
 * with status 200 is handed to the callback as an instance of the option's bean class; anything else
 * is an error. All callbacks run on the main thread.
 */
public class ElongRequest implements Runnable {

    /** After this the callback is told the server is slow; the request goes on. */
    private static final int TIMEOUT_MESSAGE_MILLIS = 10000;
    private static final int CONNECT_TIMEOUT_MILLIS = 15000;
    private static final int READ_TIMEOUT_MILLIS = 30000;

    private final RequestOption option;
    private final IResponseCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean showDialog;
    private volatile boolean process;
    private volatile boolean inNetworkProcess;
    /** Raised by cancel and retry, so that a worker of an earlier run delivers nothing. */
    private volatile int generation;
    private volatile HttpURLConnection connection;

    private final Runnable timeoutMessage = new Runnable() {
        @Override
        public void run() {
            if (process) {
                callback.onTaskTimeoutMessage(ElongRequest.this);
            }
        }
    };

    ElongRequest(RequestOption option, IResponseCallback callback) {
        this.option = option;
        this.callback = callback;
    }

    void execute() {
        process = true;
        final int gen = ++generation;
        deliver(gen, new Runnable() {
            @Override
            public void run() {
                callback.onTaskReady(ElongRequest.this);
            }
        }, false);
        handler.postDelayed(timeoutMessage, TIMEOUT_MESSAGE_MILLIS);
        Thread thread = new Thread(this, "ElongRequest");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        final int gen = generation;
        inNetworkProcess = true;
        deliver(gen, new Runnable() {
            @Override
            public void run() {
                callback.onTaskDoing(ElongRequest.this);
            }
        }, false);
        HttpURLConnection conn = null;
        try {
            IHusky husky = option.getHusky();
            String url = husky.getUrl() + husky.getName();
            byte[] body = option.build().getBytes("UTF-8");
            if (husky.getType() == ReqType.JAVA_GET) {
                url = url + "?req=" + URLEncoder.encode(option.build(), "UTF-8");
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            conn.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            conn.setReadTimeout(READ_TIMEOUT_MILLIS);
            for (String key : option.getHttpHeader().keySet()) {
                conn.setRequestProperty(key, String.valueOf(option.getHttpHeader().get(key)));
            }
            if (husky.getType() != ReqType.JAVA_GET) {
                conn.setRequestMethod(husky.getType() == ReqType.JAVA_PUT ? "PUT" : "POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new NetFrameworkError("HTTP " + status + " " + url, status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            final IResponse<?> response = option.getBeanClass().newInstance();
            response.setContent(bytes.toString("UTF-8"));
            deliver(gen, new Runnable() {
                @Override
                public void run() {
                    callback.onTaskPost(ElongRequest.this, response);
                }
            }, true);
        } catch (Exception e) {
            final NetFrameworkError error = e instanceof NetFrameworkError ? (NetFrameworkError) e
                    : (NetFrameworkError) new NetFrameworkError(e.toString(), -1).initCause(e);
            deliver(gen, new Runnable() {
                @Override
                public void run() {
                    callback.onTaskError(ElongRequest.this, error);
                }
            }, true);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Runs the callback on the main thread unless the request was cancelled or restarted
     * meanwhile; the last one also ends the request.
     */
    private void deliver(final int gen, final Runnable call, final boolean last) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation || !process) {
                    return;
                }
                if (last) {
                    process = false;
                    inNetworkProcess = false;
                    handler.removeCallbacks(timeoutMessage);
                }
                call.run();
            }
        });
    }

    /**
     * Stops the request (also when it is on the network) and calls onTaskCancel; a request that
     * has already ended is left as it is.
     */
    public void cancel() {
        if (!process) {
            return;
        }
        process = false;
        inNetworkProcess = false;
        generation++;
        handler.removeCallbacks(timeoutMessage);
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
        callback.onTaskCancel(this);
    }

    /**
     * Sends the same request again, with the same callback.
     */
    public void retry() {
        handler.removeCallbacks(timeoutMessage);
        execute();
    }

    public RequestOption getRequestOption() {
        return option;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /** True from the start until the reply, the error or cancel. */
    public boolean isProcess() {
        return process;
    }

    /** True while the request is on the network. */
    public boolean isInNetworkProcess() {
        return inNetworkProcess;
    }
}
