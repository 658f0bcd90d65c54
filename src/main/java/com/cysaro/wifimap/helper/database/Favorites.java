/*
 * Plain data holder for a favourite row, moved between the screens that build it and
 * FavoritesHelper, which stores and reads it. A new object has id 0 and null text fields until the
 * setters fill them.
 */
package com.cysaro.wifimap.helper.database;

/**
 * One saved favourite Wi-Fi in the db_wifi_favorite table. Every column but id is text; tips is
 * the JSON of the TipsWifi list.
 */
public class Favorites {

    /**
     * The table's row id; 0 until it comes from the table. ViewWifiActivity reads 0 from a lookup
     * as "not saved".
     */
    private int id;
    /**
     * The lookup key: the server id as text (ViewWifiActivity) or the SSID (WifiAddActivity).
     */
    private String wifiid;
    private String name;
    /**
     * Latitude and longitude as text, e.g. String.valueOf of a double, or the strings kept in
     * preferences.
     */
    private String lat;
    private String lng;
    private String altitude;
    private String ssid;
    private String bssid;
    private String category;
    private String address;
    private String tips;
    /**
     * Seconds since the epoch, as text.
     */
    private String time;

    public Favorites() {
    }

    /**
     * Sets only id and wifiid; every other field stays null.
     */
    public Favorites(int id, String wifiid) {
        this.id = id;
        this.wifiid = wifiid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWifiid() {
        return wifiid;
    }

    public void setWifiid(String wifiid) {
        this.wifiid = wifiid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
