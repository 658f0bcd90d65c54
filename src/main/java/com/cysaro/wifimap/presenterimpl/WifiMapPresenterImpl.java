/*
 * Runs the hotspot search for one bounding box off the main thread and turns the "add" array of
 * the JSON reply into WifiMap objects with Gson. It hands them to the WifiMapView on the main
 * thread, together with the caller's getWifiCount. Failures reach the view as a fixed message.
 */
package com.cysaro.wifimap.presenterimpl;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysaro.wifimap.model.WifiMap;
import com.cysaro.wifimap.network.APIRequests;
import com.cysaro.wifimap.presenter.WifiMapPresenter;
import com.cysaro.wifimap.view.WifiMapView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class WifiMapPresenterImpl implements WifiMapPresenter {

    private Context context;
    private WifiMapView wifiMapView;

    public WifiMapPresenterImpl(Context context, WifiMapView wifiMapView) {
        this.context = context;
        this.wifiMapView = wifiMapView;
    }

    @Override
    public void getWifi(int getWifiCount,
                        double bl_lat,
                        double bl_long,
                        double tr_lat,
                        double tr_long,
                        int from_date,
                        int srv_id,
                        int sub_srv_id,
                        String timestamp) {
        // getWifiCount is never sent to the server. It rides along in the lambda so the view can
        // tell which request this reply answers.
        APIRequests.getWifi(context,
                bl_lat,
                bl_long,
                tr_lat,
                tr_long,
                from_date,
                srv_id,
                sub_srv_id,
                timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LogUtils.d("wifi_success" + response);
                    ArrayList<WifiMap> wifi;
                    Gson gson = new Gson();
                    // A TypeToken is needed because a class literal cannot carry the list's
                    // element type. RxJava 2's lambda subscriber routes exceptions thrown in
                    // onNext to the error callback, so a reply that is not a JSON object ends in
                    // getWifiError.
                    wifi = gson.fromJson(response.getAsJsonObject().get("add"), new TypeToken<ArrayList<WifiMap>>() {
                    }.getType());
                    wifiMapView.getWifiSuccess(wifi, getWifiCount);
                }, e -> {
                    e.printStackTrace();
                    wifiMapView.getWifiError("Connect Error");
                });
    }
}
