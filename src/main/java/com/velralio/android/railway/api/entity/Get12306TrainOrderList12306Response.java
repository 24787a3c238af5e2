/*
 * Adds no fields of its own to BaseRailwayRequestOption.
 */
package com.velralio.android.railway.api.entity;

public class Get12306TrainOrderList12306Response extends BaseRailwayRequestOption {
}
