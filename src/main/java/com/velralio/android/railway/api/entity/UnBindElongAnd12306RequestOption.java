package com.velralio.android.railway.api.entity;

/**
 * Unbinds the 12306 account from the user; only the default request fields are sent.
 */
public class UnBindElongAnd12306RequestOption extends BaseRailwayRequestOption {
}
