/*
 * Builds one Retrofit APIEndpoints client per host on first use and keeps it in a static field.
 * Later calls return the cached client, and the Context argument is read only on the first call.
 * Both getters are static synchronized, so they share the class lock and concurrent first calls
 * build only one client.
 */
package com.cysaro.wifimap.network;

import android.content.Context;

import com.cysaro.wifimap.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the two hosts: hotspots (WifiMap) and remote config (WMO). Their base URLs
 * are the string resources base_url_wifimap and base_url_wmo.
 */
public class BaseAPIRequest {

    private static APIEndpoints requestWifiMap;
    private static APIEndpoints requestWMO;

    /**
     * The first call builds the client from the base_url_wifimap resource; every later call
     * returns the same instance.
     */
    public static synchronized APIEndpoints getInstanceRequestWifiMap(Context context) {
        if (requestWifiMap == null) {
            requestWifiMap = create(context.getString(R.string.base_url_wifimap));
        }
        return requestWifiMap;
    }

    /**
     * Same lazy pattern, for the base_url_wmo host.
     */
    public static synchronized APIEndpoints getInstanceRequestWMO(Context context) {
        if (requestWMO == null) {
            requestWMO = create(context.getString(R.string.base_url_wmo));
        }
        return requestWMO;
    }

    /**
     * Retrofit rejects a base URL that does not end in "/" with IllegalArgumentException, so both
     * resources must end with one.
     */
    private static APIEndpoints create(String baseUrl) {
        // The RxJava2 adapter lets endpoint methods return Rx types. Gson converts request and
        // response bodies.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIEndpoints.class);
    }
}
