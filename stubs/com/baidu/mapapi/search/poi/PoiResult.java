// Stand-in for the Baidu map SDK's POI search answer (com.baidu.mapapi.search.poi.PoiResult).
package com.baidu.mapapi.search.poi;

public class PoiResult {
}
