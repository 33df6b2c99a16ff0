package com.obdevio.tv.philippines.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the TV guide server and the geo lookup service. The base URLs are settings
 * (system properties tvguide.api.url and tvguide.geo.url), so a run can point them at another host.
 */
public class ApiClient {

    /**
     * A new Retrofit is built on every call. Dates in the replies are parsed with the format
     * below.
     */
    public static Retrofit getClient() {
        // Programme times arrive as "yyyy-MM-dd HH:mm:ss"
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("tvguide.api.url", "http://api.example/tvguide/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static Retrofit getIpApiClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("tvguide.geo.url", "http://ip-api.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
