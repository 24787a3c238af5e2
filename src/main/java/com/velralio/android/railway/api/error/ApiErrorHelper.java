/*
 * Static helpers that wrap an exception in an ApiError of a given kind and read the kind back,
 * giving null for a null error.
 */
package com.velralio.android.railway.api.error;

public class ApiErrorHelper {

    public static ApiError createApiError(ApiErrorEnum errorEnum, Exception e) {
        return new ApiError(errorEnum, e);
    }

    public static ApiErrorEnum getApiErrorEnum(ApiError error) {
        return error == null ? null : error.getErrorEnum();
    }
}
