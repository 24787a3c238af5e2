package com.velralio.android.railway.entity;

import java.io.Serializable;

/**
 * A passenger sent to the identity check (passengerList of PassengerVerifyRequestOption). No
 * caller fills or reads a field of it.
 */
public class RailwayPassenger implements Serializable {

    private static final long serialVersionUID = 1L;
}
