package com.velralio.android.railway.api.entity;

/**
 * Read AddressId together with AddressState: it holds a new id, a failed id, or nothing.
 */
public class AddAddressResponse extends BaseRailwayResponse {

//	-- 当AddressState==3时 新增的AddressId
//	-- 当AddressState== 2时  修改/删除失败的AddressId
//	-- 当AddressState==1时 AddressId为空
	public String AddressId;
}
