package com.velralio.android.railway.api.entity;

/**
 * Reply to a 12306-account order submit; only the error fields are read.
 */
public class SubmitOrder12306Result extends BaseRailwayResponse {

    private static final long serialVersionUID = 1L;
}
