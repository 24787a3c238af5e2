package com.velralio.android.railway.api.entity;

import java.io.Serializable;

/**
 * The fields every reply of the railway server carries: IsError true means the request failed,
 * with ErrorCode and ErrorMessage telling why.
 */
public class BaseApiResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean IsError;
    public String ErrorMessage;
    public String ErrorCode;

    public boolean isIsError() {
        return IsError;
    }

    public void setIsError(boolean IsError) {
        this.IsError = IsError;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }
}
