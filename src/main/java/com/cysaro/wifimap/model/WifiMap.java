/*
 * Gson-filled model of one hotspot. Every field has a plain getter and setter, and Gson sets the
 * fields directly by name, so renaming a field changes which JSON key fills it. Apart from
 * distance, the fields hold what the JSON carried. ViewWifiActivity copies these values into a
 * Favorites row, turning the numbers into text.
 */
package com.cysaro.wifimap.model;

import java.util.ArrayList;

/**
 * One hotspot as the server sends it in the "add" list; Gson fills it by field name. distance, in km
 * from the last stored position, is set by the app.
 */
public class WifiMap {

    private int position;
    private int rtt;
    private int id;
    private String name;
    /**
     * Numeric coordinates. Favorites and LocationWifi hold the same values as text via
     * String.valueOf.
     */
    private double lat;
    private double lng;
    /**
     * Whole-number altitude; stored elsewhere as its decimal text.
     */
    private int altitude;
    private String ssid;
    private String bssid;
    private String category;
    private String snippet;
    private String address;
    /**
     * A list of Parcelable TipsWifi, so it can travel in an Intent as a parcelable array list
     * extra.
     */
    private ArrayList<TipsWifi> tips;
    /**
     * 0 unless setDistance was called; Gson leaves it 0 when the JSON has no "distance" key.
     */
    private float distance;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRtt() {
        return rtt;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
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

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ArrayList<TipsWifi> getTips() {
        return tips;
    }

    public void setTips(ArrayList<TipsWifi> tips) {
        this.tips = tips;
    }

    public float getDistance() {
        return distance;
    }

    /**
     * Narrows the double to float, so the value keeps about seven significant digits.
     */
    public void setDistance(double distance) {
        this.distance = (float) distance;
    }
}
