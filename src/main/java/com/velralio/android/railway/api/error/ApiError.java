package com.velralio.android.railway.api.error;

import com.velralio.framework.net.error.NetFrameworkError;

/**
 * An error found by the railway layer itself (a reply it cannot convert, a request it cannot
 * make), as against the network errors of the framework.
 */
public class ApiError extends NetFrameworkError {

    private static final long serialVersionUID = 1L;

    private ApiErrorEnum errorEnum;

    public ApiError(ApiErrorEnum errorEnum, Throwable cause) {
        super(errorEnum.getDes(), -1);
        initCause(cause);
        this.errorEnum = errorEnum;
    }

    public ApiErrorEnum getErrorEnum() {
        return errorEnum;
    }
}
