/*
 * Empty class with no fields or methods, and unlike HotelFilterInfo it does not implement
 * Serializable.
 */
package com.velralio.android.railway.entity;

public class HotelFilterInfoResp {

}
