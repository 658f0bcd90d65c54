/*
 * Value holder for one cached hotspot row, with every column held as a string. The 12-argument
 * constructor fills all stored columns except id, as for a row about to be inserted. The
 * 6-argument one carries id, link, key, name and position, and leaves the rest null. distance is
 * set after a row is read and is kept only in memory.
 */
package com.cysaro.wifimap.helper.database;

/**
 * One cached hotspot in the wifi table, linked to a saved user position by location_id. Every
 * column is text; tips is the JSON of the TipsWifi list. distance, in km from the last stored
 * position, is not stored.
 */
public class LocationWifi {

    /**
     * The table's row id; 0 unless set or passed to the 6-argument constructor.
     */
    private int id;
    /**
     * Text link to a saved user position; nothing here checks that such a position exists.
     */
    private String location_id;
    /**
     * The hotspot's key, as text.
     */
    private String wifiid;
    private String name;
    private String lat;
    private String lng;
    private String altitude;
    private String ssid;
    private String bssid;
    private String category;
    private String address;
    /**
     * JSON text of the tips list, parsed elsewhere when needed.
     */
    private String tips;
    private String time;
    /**
     * Not a table column; 0 until setDistance is called.
     */
    private float distance;

    public LocationWifi() {
    }

    /**
     * Altitude, ssid, bssid, category, address, tips and time stay null after this constructor.
     */
    public LocationWifi(int id, String location_id, String wifiid, String name, String lat, String lng) {
        this.id = id;
        this.location_id = location_id;
        this.wifiid = wifiid;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Leaves id at 0 and distance at 0, since neither is known before insert.
     */
    public LocationWifi(String location_id, String wifiid, String name, String lat, String lng, String altitude,
                        String ssid, String bssid, String category, String address, String tips, String time) {
        this.location_id = location_id;
        this.wifiid = wifiid;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.altitude = altitude;
        this.ssid = ssid;
        this.bssid = bssid;
        this.category = category;
        this.address = address;
        this.tips = tips;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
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

    public float getDistance() {
        return distance;
    }

    /**
     * Narrows the double, such as a result of Util.CalculationByDistance, to float. That keeps
     * about seven significant digits: 1.23456789 km reads back as about 1.2345679.
     */
    public void setDistance(double distance) {
        this.distance = (float) distance;
    }
}
