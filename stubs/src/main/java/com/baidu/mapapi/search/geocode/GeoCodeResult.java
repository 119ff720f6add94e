package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK's geocode result (not served): never given. */
public class GeoCodeResult extends SearchResult {
}
