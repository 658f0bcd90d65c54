/*
 * Value holder for one saved user position. It has three constructors: an empty one, one without
 * id for a row before it is inserted, and one with id for a row read back from the table.
 */
package com.cysaro.wifimap.helper.database;

/**
 * One saved user position in the location_user table. Coordinates and time are kept as text, as
 * the table stores them.
 */
public class LocationUser {

    /**
     * The table's row id; 0 when built by the constructors that take no id.
     */
    private int id;
    private String latitude;
    private String longitude;
    /**
     * Seconds or another time value, kept as text exactly as stored; nothing here parses it.
     */
    private String time;

    public LocationUser() {
    }

    public LocationUser(String latitude, String longitude, String time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public LocationUser(int id, String latitude, String longitude, String time) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
