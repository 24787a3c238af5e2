/*
 * Request fields carrying a customer type, plus a page index and page size for paging.
 */
package com.velralio.android.railway.api.entity;

public class GetElongPassengerRequestOption extends BaseRailwayRequestOption {
	public int CustomerType;
	public int PageIndex;
	public int PageSize;
}
