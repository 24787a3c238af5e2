/*
 * Serializable type with no fields or methods, so its instances carry no data.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;

public class HotelFilterInfo implements Serializable {
}
