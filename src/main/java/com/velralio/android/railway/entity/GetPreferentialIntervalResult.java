/*
 * Holds the result of a preferential-interval request for fastjson: an error flag, code and
 * message, plus a list of PreferentialIntervalInfo. The @JSONField names on the accessors fix the
 * exact JSON keys, including the capitalized IsError and ErrorMessage, so renaming a method does
 * not change those keys.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetPreferentialIntervalResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private String ErrorCode;
    private boolean IsError;
    private String ErrorMessage;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    @JSONField(name = "preferentialIntervalInfo")
    public List<PreferentialIntervalInfo> getPreferentialIntervalInfo() {
        return preferentialIntervalInfo;
    }

    @JSONField(name = "preferentialIntervalInfo")
    public void setPreferentialIntervalInfo(List<PreferentialIntervalInfo> preferentialIntervalInfo) {
        this.preferentialIntervalInfo = preferentialIntervalInfo;
    }

    /**
     * The field's place in the class has no effect on the key, because the annotated accessors
     * name it.
     */
    private List<PreferentialIntervalInfo> preferentialIntervalInfo;

    @JSONField(name = "IsError")
    public boolean isIsError() {
        return IsError;
    }

    @JSONField(name = "IsError")
    public void setIsError(boolean isError) {
        IsError = isError;
    }

    @JSONField(name = "ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }

    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

}
