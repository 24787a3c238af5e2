package com.velralio.android.railway.entity;

import com.velralio.android.railway.api.entity.BaseRailwayResponse;

/**
 * Reply to an order delete: only the error flag and message are read.
 */
public class DeleteOrder extends BaseRailwayResponse {

    private static final long serialVersionUID = 1L;

    public boolean getIsError() {
        return IsError;
    }
}
