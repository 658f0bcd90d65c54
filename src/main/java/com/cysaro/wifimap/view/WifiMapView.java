package com.cysaro.wifimap.view;

import com.cysaro.wifimap.model.WifiMap;

import java.util.ArrayList;

/**
 * Receives a list of results with maxpage, or an error text.
 */
public interface WifiMapView {
    void getWifiSuccess(ArrayList<WifiMap> airAPIS, int maxpage);
    void getWifiError(String error);
}
