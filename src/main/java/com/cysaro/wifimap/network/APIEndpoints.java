/*
 * Retrofit endpoint declarations for the hotspot search and the config fetch. Each one returns an
 * RxJava Observable of the raw JSON body, and the request is sent only when someone subscribes.
 */
package com.cysaro.wifimap.network;

import com.google.gson.JsonElement;
import com.cysaro.wifimap.util.Config;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface APIEndpoints {

    @GET("/hotspots")
    Observable<JsonElement> getWifi(
            @Query("bl_lat") double bl_lat,
            @Query("bl_long") double bl_long,
            @Query("tr_lat") double tr_lat,
            @Query("tr_long") double tr_long,
            @Query("from_date") int from_date,
            @Query("srv_id") int srv_id,
            @Query("sub_srv_id") int sub_srv_id,
            @Query("timestamp") String timestamp
    );

    /**
     * Config.APIKEY sits inside the annotation, so it must be a compile-time constant. Entries of
     * the options map are added after api_key.
     */
    @GET("/api/config?api_key=" + Config.APIKEY)
    Observable<JsonElement> config(@QueryMap Map<String, Object> options);

}
