package com.cysaro.wifimap.view;

import com.cysaro.wifimap.model.WifiMap;

import java.util.ArrayList;

/**
 * Receives a list of results with the number of the request it answers, or an error text.
 */
public interface WifiMapView {
    void getWifiSuccess(ArrayList<WifiMap> wifiList, int getWifiCount);
    void getWifiError(String error);
}
