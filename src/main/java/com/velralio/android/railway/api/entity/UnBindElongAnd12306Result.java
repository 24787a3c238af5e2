/*
 * Reply to unbinding the 12306 account; it adds no fields to the base response.
 */
package com.velralio.android.railway.api.entity;

public class UnBindElongAnd12306Result extends BaseRailwayResponse {

    private static final long serialVersionUID = 1L;
}
