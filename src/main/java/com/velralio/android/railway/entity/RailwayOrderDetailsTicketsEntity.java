/*
 * Wraps a list of OrderDetailsTicket so it can travel as one Serializable ElongTravelEntity. The
 * list is null until setTickets is called and is stored as given.
 */
package com.velralio.android.railway.entity;

import com.velralio.android.railway.api.entity.OrderDetailsTicket;
import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;
import java.util.List;

public class RailwayOrderDetailsTicketsEntity implements Serializable, ElongTravelEntity {

    private static final long serialVersionUID = 1L;

    private List<OrderDetailsTicket> tickets;

    public List<OrderDetailsTicket> getTickets() {
        return tickets;
    }

    public void setTickets(List<OrderDetailsTicket> tickets) {
        this.tickets = tickets;
    }

}
