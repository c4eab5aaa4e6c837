/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.geocode): GeoCodeResult, the
 * answer to a forward geocode. The code never asks for one; listeners only declare it.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
