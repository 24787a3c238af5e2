/*
 * Model of the seat on one order ticket: seat class and seat number, both strings.
 */
package com.velralio.android.railway.api.entity;

import java.io.Serializable;

/**
 * The seat of an OrderDetailsTicket.
 */
public class OrderDetailsSeat implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 坐席 */
    public String seatType;
    /** 座位号 */
    public String seatNo;

    public String getSeatType() {
        return seatType;
    }

    public String getSeatNo() {
        return seatNo;
    }
}
