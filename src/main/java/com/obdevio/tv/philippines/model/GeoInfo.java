/*
 * Location data decoded by Gson from a JSON object with the keys country, countryCode, region,
 * regionName, city and query. Each key maps to the private field below it, and each getter returns
 * that field as decoded, or null when the key was absent.
 */
package com.obdevio.tv.philippines.model;

import com.google.gson.annotations.SerializedName;

public class GeoInfo {

    @SerializedName("country")
    private String country;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("region")
    private String region;
    @SerializedName("regionName")
    private String regionName;
    @SerializedName("city")
    private String city;
    @SerializedName("query")
    private String query;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getQuery() {
        return query;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionName() {
        return regionName;
    }


}
