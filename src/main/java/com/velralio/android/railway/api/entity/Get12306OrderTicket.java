package com.velralio.android.railway.api.entity;

import java.io.Serializable;

/**
 * A ticket of a 12306 order (ticketOrderList of Get12306OrderDetail). No field of it is read.
 */
public class Get12306OrderTicket implements Serializable {

    private static final long serialVersionUID = 1L;
}
