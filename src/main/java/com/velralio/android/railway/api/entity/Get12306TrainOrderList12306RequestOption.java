/*
 * Adds no fields; all request content comes from BaseRailwayRequestOption.
 */
package com.velralio.android.railway.api.entity;

public class Get12306TrainOrderList12306RequestOption extends BaseRailwayRequestOption {
}
