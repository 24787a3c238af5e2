package com.velralio.android.railway.entity;

import java.io.Serializable;

/**
 * The submit-order reply read by the order fill-in page: the order ids, pay token and notify URL,
 * and mode ("4" means a seat is being taken, with takeSeatTip to show, instead of paying now).
 */
public class SubmitOrderResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String gorderId;
    public String orderId;
    public String token;
    public String notifyUrl;
    public String mode;
    /** 占座提示 */
    public String takeSeatTip;

    public String getGorderId() {
        return gorderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getmode() {
        return mode;
    }

    public String gettakeSeatTip() {
        return takeSeatTip;
    }
}
