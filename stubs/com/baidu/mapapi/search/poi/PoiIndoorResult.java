// Stand-in for the Baidu POI search (a server): a result kind this search never sends.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
