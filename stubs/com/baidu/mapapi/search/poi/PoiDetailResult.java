// Stand-in for the Baidu map SDK's POI detail answer (com.baidu.mapapi.search.poi.PoiDetailResult).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
