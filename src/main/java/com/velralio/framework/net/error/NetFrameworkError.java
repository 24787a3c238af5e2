package com.velralio.framework.net.error;

/**
 * A request that failed: no connection, an HTTP status other than 200 (the code), or an
 * unreadable reply (code -1).
 */
public class NetFrameworkError extends Exception {

    private static final long serialVersionUID = 1L;

    private int code;

    public NetFrameworkError(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
