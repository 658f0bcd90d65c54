/*
 * Static entry points that pick a Retrofit client from BaseAPIRequest and forward to the matching
 * APIEndpoints method. The Observable is returned unsubscribed, so callers choose the threads and
 * handle the results.
 */
package com.cysaro.wifimap.network;

import android.content.Context;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class APIRequests {

    public static Observable<JsonElement> getWifi(Context context,
                                                  double bl_lat,
                                                  double bl_long,
                                                  double tr_lat,
                                                  double tr_long,
                                                  int from_date,
                                                  int srv_id,
                                                  int sub_srv_id,
                                                  String timestamp) {
        return BaseAPIRequest.getInstanceRequestWifiMap(context).getWifi(
                bl_lat, bl_long, tr_lat, tr_long, from_date, srv_id, sub_srv_id, timestamp
        );
    }

    public static Observable<JsonElement> config(Context context) {
        Map<String, Object> options = new HashMap<>();
        // The map stays empty, so the config request carries only the api_key fixed in the
        // endpoint's path. This call uses a different client accessor from getWifi.
        return BaseAPIRequest.getInstanceRequestWMO(context).config(options);
    }

}
