/*
 * Baidu Map POI search callback whose result and detail-result handlers both have empty bodies.
 */
package com.velralio.android.railway.interfaces;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

/**
 * 请求POI的回调
 * 
 *
 */
public class RequestPoiListener implements OnGetPoiSearchResultListener {

	public static final String TAG = "RequestPOIListener";

	/**
	 * Both callbacks ignore their argument, so any search using this listener produces no visible
	 * effect.
	 */
	@Override
	public void onGetPoiResult(PoiResult poiResult) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
	}
}
