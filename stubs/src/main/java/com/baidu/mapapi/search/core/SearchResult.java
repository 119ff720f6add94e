package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu search SDK's result base (not served). */
public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        /**
         * The SDK has failure codes too.
         */
        NO_ERROR
    }
}
