/*
 * Response to the train order list request: an error code, message and flag, the orders, and
 * message texts for cancelling and deleting. It also carries a notify URL and a wrapper id. The
 * fields are public and each also has a getter and setter, so both routes read and write the same
 * value. Nothing here sets orderList, which stays null until a parser or caller fills it.
 */
package com.velralio.android.railway.entity;

import java.util.List;

public class TrainOrderListResponse extends BaseParam {

    public String ErrorCode;
    // 提供给前台的错误信息，错误时以此字段进行提示
    public String ErrorMessage;
    // 是否错误
    public boolean IsError;

    public String notifyUrl;

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String cancelOrderTip;

    public String getCancelOrderTip() {
        return cancelOrderTip;
    }

    public void setCancelOrderTip(String cancelOrderTip) {
        this.cancelOrderTip = cancelOrderTip;
    }

    public String wrapperId;

    public String deleteableMessage;
    public String noneDeleteMessage;

    public String getDeleteableMessage() {
        return deleteableMessage;
    }

    public void setDeleteableMessage(String deleteableMessage) {
        this.deleteableMessage = deleteableMessage;
    }

    public String getNoneDeleteMessage() {
        return noneDeleteMessage;
    }

    public void setNoneDeleteMessage(String noneDeleteMessage) {
        this.noneDeleteMessage = noneDeleteMessage;
    }

    /**
     * By the bean rules for a boolean, this getter and setIsError name the property isError; both
     * act on the public IsError field.
     */
    public boolean isIsError() {
        return IsError;
    }

    public void setIsError(boolean isError) {
        IsError = isError;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getWrapperId() {
        return wrapperId;
    }

    public void setWrapperId(String wrapperId) {
        this.wrapperId = wrapperId;
    }

    /**
     * Has no default, so callers should check for null before iterating; an error response may
     * leave it unset.
     */
    public List<TrainOrderInfo> orderList;

    public List<TrainOrderInfo> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<TrainOrderInfo> orderList) {
        this.orderList = orderList;
    }

}
