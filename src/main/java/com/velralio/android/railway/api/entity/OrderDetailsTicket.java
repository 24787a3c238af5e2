package com.velralio.android.railway.api.entity;

import java.io.Serializable;

/**
 * A ticket of an order (tickets of TrainOrderDetail): its passenger and seat.
 */
public class OrderDetailsTicket implements Serializable {

    private static final long serialVersionUID = 1L;

    public OrderDetailsPassenger passenger;
    public OrderDetailsSeat seat;

    public OrderDetailsPassenger getPassenger() {
        return passenger;
    }

    public OrderDetailsSeat getSeat() {
        return seat;
    }
}
