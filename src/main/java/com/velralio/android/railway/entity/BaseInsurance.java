/*
 * Marker interface that makes insurance types Serializable through one supertype.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;

public interface BaseInsurance extends Serializable {

}
