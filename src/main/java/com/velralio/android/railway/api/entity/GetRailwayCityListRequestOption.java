/*
 * A request option with no fields of its own, whose serialization version is fixed.
 */
package com.velralio.android.railway.api.entity;

import com.velralio.framework.netmid.request.RequestOption;

public class GetRailwayCityListRequestOption extends RequestOption {

	private static final long serialVersionUID = 1L;

}
