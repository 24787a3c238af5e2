/*
 * Empty RequestOption subclass whose constructor only calls the parent constructor.
 */
package com.velralio.android.railway.api.entity;

import com.velralio.framework.netmid.request.RequestOption;

public class BaseBusRequestOption extends RequestOption {

	public BaseBusRequestOption() {
		super();
	}
}
