/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.core): SearchResult, the base
 * of search answers, with its error code. The stand-in searches work offline and never fail.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
