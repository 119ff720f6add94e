package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK's reverse geocode result (not served). */
public class ReverseGeoCodeResult extends SearchResult {
    private final AddressComponent address;

    ReverseGeoCodeResult(AddressComponent address) {
        this.address = address;
        // Every result starts as success here.
        error = ERRORNO.NO_ERROR;
    }

    public AddressComponent getAddressDetail() {
        return address;
    }

    public static class AddressComponent {
        public String countryName;
        public String city;
        public String district;
    }
}
