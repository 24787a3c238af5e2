/*
 * Abstract Serializable base for the delivery-address area, city and province models.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;

public abstract class BaseParam implements Serializable {
	private static final long serialVersionUID = 1L;
}
