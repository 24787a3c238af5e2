/*
 * Kinds of railway-layer error, each with the Chinese text that ApiError uses as its message.
 */
package com.velralio.android.railway.api.error;

public enum ApiErrorEnum {
    API_ERROR_NET("网络错误"),
    API_ERROR_CONVERSION("数据解析错误"),
    API_ERROR_UNKNOW("未知错误");

    private String des;

    private ApiErrorEnum(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }
}
