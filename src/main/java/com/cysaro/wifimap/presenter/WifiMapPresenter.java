/*
 * Presenter contract for one bounding-box hotspot request, tagged by getWifiCount.
 */
package com.cysaro.wifimap.presenter;

public interface WifiMapPresenter {

    void getWifi(int getWifiCount, double bl_lat, double bl_long, double tr_lat, double tr_long, int from_date, int srv_id, int sub_srv_id, String timestamp);

}
