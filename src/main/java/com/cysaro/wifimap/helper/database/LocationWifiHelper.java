/*
 * Stores scanned wifi records and the user's location fixes in a local SQLite database with two
 * tables, location_user and wifi, where each wifi row carries a text location_id linking it to a
 * location. onCreate builds both tables plus an index, and onUpgrade drops and rebuilds them, so
 * any version change discards stored rows. The insert, update, delete and lookup methods each open
 * the database through the inherited getWritableDatabase or getReadableDatabase. getLocationWifi
 * also reads the last known coordinates from PreferencesHelper to attach a distance to every wifi
 * it returns. Lookups by coordinates match the stored text exactly, not by nearness.
 */
package com.cysaro.wifimap.helper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.cysaro.wifimap.util.PreferencesHelper;
import com.cysaro.wifimap.util.Util;

import java.util.ArrayList;
import java.util.List;

public class LocationWifiHelper extends SQLiteOpenHelper {

    private static final String TAG = LocationWifiHelper.class.getName();

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops both tables and all their
     * rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "com.wmoteam.location.wifi";

    // Table Names
    private static final String TABLE_WIFI = "wifi";
    private static final String TABLE_LOCATION_USER = "location_user";

    /**
     * getLocationUser reads rows by position, so these columns must stay in the order id,
     * latitude, longitude, time (indexes 0 to 3) in CREATE_TABLE_LOCATION_USER.
     */
    private static final String KEY_TABLE_LOCATION_USER_ID = "id";
    private static final String KEY_TABLE_LOCATION_USER_LATITUDE = "latitude";
    private static final String KEY_TABLE_LOCATION_USER_LONGITUDE = "longitude";
    private static final String KEY_TABLE_LOCATION_USER_TIME = "time";

    /**
     * getLocationWifi reads SELECT * results by position 0 to 12, following the order these
     * columns take in CREATE_TABLE_WIFI; reordering the table changes what each index holds.
     */
    private static final String KEY_TABLE_WIFI_ID = "id";
    private static final String KEY_TABLE_WIFI_LOCATION_ID = "location_id";
    private static final String KEY_TABLE_WIFI_WIFI_ID = "wifiid";
    private static final String KEY_TABLE_WIFI_NAME = "name";
    private static final String KEY_TABLE_WIFI_LAT = "lat";
    private static final String KEY_TABLE_WIFI_LNG = "lng";
    private static final String KEY_TABLE_WIFI_ALTITUDE = "altitude";
    private static final String KEY_TABLE_WIFI_SSID = "ssid";
    private static final String KEY_TABLE_WIFI_BSSID = "bssid";
    private static final String KEY_TABLE_WIFI_CATEGORY = "category";
    private static final String KEY_TABLE_WIFI_ADDRESS = "address";
    private static final String KEY_TABLE_WIFI_TIPS = "tips";
    private static final String KEY_TABLE_WIFI_TIME = "time";

    // Table Create Statements
    // Location user table create statement
    private static final String CREATE_TABLE_LOCATION_USER = "CREATE TABLE "
            + TABLE_LOCATION_USER + "(" + KEY_TABLE_LOCATION_USER_ID +
            " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_TABLE_LOCATION_USER_LATITUDE + " TEXT," +
            KEY_TABLE_LOCATION_USER_LONGITUDE + " TEXT," +
            KEY_TABLE_LOCATION_USER_TIME + " TEXT" + ")";

    // Wifi table create statement
    private static final String CREATE_TABLE_WIFI = "CREATE TABLE "
            + TABLE_WIFI + " ("+ KEY_TABLE_WIFI_ID +
            " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TABLE_WIFI_LOCATION_ID +
            " TEXT" + "," + KEY_TABLE_WIFI_WIFI_ID + " TEXT" + "," + KEY_TABLE_WIFI_NAME +
            " TEXT" + "," + KEY_TABLE_WIFI_LAT + " TEXT" + "," + KEY_TABLE_WIFI_LNG + " TEXT" + "," +
            KEY_TABLE_WIFI_ALTITUDE + " TEXT" + "," + KEY_TABLE_WIFI_SSID + " TEXT" + "," +
            KEY_TABLE_WIFI_BSSID + " TEXT" + "," + KEY_TABLE_WIFI_CATEGORY + " TEXT" + "," +
            KEY_TABLE_WIFI_ADDRESS + " TEXT" + "," + KEY_TABLE_WIFI_TIPS + " TEXT" + "," +
            KEY_TABLE_WIFI_TIME + " TEXT" + ")";

    /**
     * Supplies the last known latitude and longitude used as the reference point for distances in
     * getLocationWifi.
     */
    private PreferencesHelper preferenceHelper;

    public LocationWifiHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The singleton is initialised with this context here so that getLastLat and getLastLng
        // can be read later during queries.
        this.preferenceHelper = PreferencesHelper.getInstance().init(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; existing installs get schema changes
        // only through onUpgrade.
        db.execSQL(CREATE_TABLE_LOCATION_USER);
        db.execSQL(CREATE_TABLE_WIFI);

        db.execSQL("CREATE INDEX wifi_idx ON " + TABLE_WIFI + " (" + KEY_TABLE_WIFI_ID + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade drops both tables whatever oldVersion is, so all saved locations and wifi
        // rows are lost before onCreate rebuilds empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WIFI);
        onCreate(db);
    }

    /**
     * Inserts one wifi row through a compiled InsertHelper; the id column is never bound, so
     * SQLite's AUTOINCREMENT assigns it.
     */
    public void createWifi(LocationWifi wifi) {
        SQLiteDatabase db = this.getWritableDatabase();
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, TABLE_WIFI);

        // Column indexes are resolved by name once, so the bind calls below can come in any order.
        final int locationIdColumn = insertHelper.getColumnIndex(KEY_TABLE_WIFI_LOCATION_ID);
        final int wifiColumn = insertHelper.getColumnIndex(KEY_TABLE_WIFI_WIFI_ID);
        final int nameColumn = insertHelper.getColumnIndex(KEY_TABLE_WIFI_NAME);
        final int latColumn = insertHelper.getColumnIndex(KEY_TABLE_WIFI_LAT);
        final int lngColumn = insertHelper.getColumnIndex(KEY_TABLE_WIFI_LNG);
        final int altitudeColumn = insertHelper.getColumnIndex(KEY_TABLE_WIFI_ALTITUDE);
        final int ssidColumn = insertHelper.getColumnIndex(KEY_TABLE_WIFI_SSID);
        final int bssidColumn = insertHelper.getColumnIndex(KEY_TABLE_WIFI_BSSID);
        final int categoryColumn = insertHelper.getColumnIndex(KEY_TABLE_WIFI_CATEGORY);
        final int addressColumn = insertHelper.getColumnIndex(KEY_TABLE_WIFI_ADDRESS);
        final int tipsColumn = insertHelper.getColumnIndex(KEY_TABLE_WIFI_TIPS);
        final int timeColumn = insertHelper.getColumnIndex(KEY_TABLE_WIFI_TIME);

        try {
            // If execute throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls the insert back.
            db.beginTransaction();
            {
                insertHelper.prepareForInsert();

                insertHelper.bind(locationIdColumn, wifi.getLocation_id());
                insertHelper.bind(wifiColumn, wifi.getWifiid());
                insertHelper.bind(nameColumn, wifi.getName());
                insertHelper.bind(latColumn, wifi.getLat());
                insertHelper.bind(lngColumn, wifi.getLng());
                insertHelper.bind(altitudeColumn, wifi.getAltitude());
                insertHelper.bind(ssidColumn, wifi.getSsid());
                insertHelper.bind(bssidColumn, wifi.getBssid());
                insertHelper.bind(categoryColumn, wifi.getCategory());
                insertHelper.bind(addressColumn, wifi.getAddress());
                insertHelper.bind(tipsColumn, wifi.getTips());
                insertHelper.bind(timeColumn, wifi.getTime());

                insertHelper.execute();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Reached only when the insert finishes without throwing.
        insertHelper.close();
        db.close();
    }

    /**
     * Writes every data column of the row whose id equals wifi.getId(); when no row has that id,
     * nothing changes and no row is added.
     */
    public void updateWifi(LocationWifi wifi) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TABLE_WIFI_LOCATION_ID, wifi.getLocation_id());
        values.put(KEY_TABLE_WIFI_WIFI_ID, wifi.getWifiid());
        values.put(KEY_TABLE_WIFI_NAME, wifi.getName());
        values.put(KEY_TABLE_WIFI_LAT, wifi.getLat());
        values.put(KEY_TABLE_WIFI_LNG, wifi.getLng());
        values.put(KEY_TABLE_WIFI_ALTITUDE, wifi.getAltitude());
        values.put(KEY_TABLE_WIFI_SSID, wifi.getSsid());
        values.put(KEY_TABLE_WIFI_BSSID, wifi.getBssid());
        values.put(KEY_TABLE_WIFI_CATEGORY, wifi.getCategory());
        values.put(KEY_TABLE_WIFI_ADDRESS, wifi.getAddress());
        values.put(KEY_TABLE_WIFI_TIPS, wifi.getTips());
        values.put(KEY_TABLE_WIFI_TIME, wifi.getTime());

        // Only the row with this id is rewritten; other wifi rows of the same location keep theirs.
        db.update(TABLE_WIFI, values, KEY_TABLE_WIFI_ID + "=?", new String[]{String.valueOf(wifi.getId())});
    }

    // locationIds is a comma-separated list whose entries are bound into the IN (...) clause
    public ArrayList<LocationWifi> getLocationWifi(String locationIds) {
        Log.i(TAG, "MyDatabaseHelper.getAllNotes ... ");
        ArrayList<LocationWifi> wifis = new ArrayList<>();

        // Each entry becomes one bound argument, e.g. "'12', 15" gives ["12", "15"] and "IN
        // (?,?)"; a null or empty string gives "IN ()", which SQLite accepts and which matches no
        // row, so an empty list is returned.
        List<String> idArgs = splitIds(locationIds);
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < idArgs.size(); i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }

        // time is a TEXT column, so DESC orders by string comparison, newest first only when times
        // are stored in a sortable text form.
        String selectQuery = "SELECT  * FROM " + TABLE_WIFI + " WHERE " + KEY_TABLE_WIFI_LOCATION_ID + " IN (" + placeholders + ")" + " ORDER BY " + KEY_TABLE_WIFI_TIME + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, idArgs.toArray(new String[idArgs.size()]));

        if (cursor.moveToFirst()) {
            do {
                LocationWifi wifi = new LocationWifi();
                // The id is read as a string and parsed; positions follow the column order of
                // CREATE_TABLE_WIFI.
                wifi.setId(Integer.parseInt(cursor.getString(0)));
                wifi.setLocation_id(cursor.getString(1));
                wifi.setWifiid(cursor.getString(2));
                wifi.setName(cursor.getString(3));
                wifi.setLat(cursor.getString(4));
                wifi.setLng(cursor.getString(5));
                wifi.setAltitude(cursor.getString(6));
                wifi.setSsid(cursor.getString(7));
                wifi.setBssid(cursor.getString(8));
                wifi.setCategory(cursor.getString(9));
                wifi.setAddress(cursor.getString(10));
                wifi.setTips(cursor.getString(11));
                wifi.setTime(cursor.getString(12));

                // The reference point is read and parsed again for each row; a non-numeric value
                // here or in the row's lat or lng makes parseDouble throw, and the whole call
                // fails.
                double lat1 = Double.parseDouble(preferenceHelper.getLastLat());
                double lng1 = Double.parseDouble(preferenceHelper.getLastLng());

                // Distance from the last known position to this wifi's stored coordinates, as
                // computed by Util.CalculationByDistance.
                double distance = Util.CalculationByDistance(new LatLng(lat1, lng1),
                        new LatLng(Double.parseDouble(cursor.getString(4)), Double.parseDouble(cursor.getString(5))));

                wifi.setDistance(distance);

                wifis.add(wifi);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return wifis;
    }

    /**
     * Splits on commas, trims, strips one pair of surrounding single quotes and drops empty parts,
     * e.g. " '3', ,'7'" gives ["3", "7"]; a lone "'" is kept because it is shorter than two
     * characters.
     */
    private static List<String> splitIds(String ids) {
        List<String> result = new ArrayList<>();
        if (ids == null) {
            return result;
        }
        for (String part : ids.split(",")) {
            String id = part.trim();
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1);
            }
            if (!id.isEmpty()) {
                result.add(id);
            }
        }
        return result;
    }

    /**
     * Returns the first wifi row whose lat and lng text equal the arguments exactly; it never
     * returns null, falling back to a placeholder when nothing matches.
     */
    public LocationWifi getWifi(String latitude, String longitude) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Only six columns are selected, so fields such as ssid, bssid or time stay unset on the
        // returned object.
        Cursor cursor =         db.query(TABLE_WIFI, new String[]{
                    KEY_TABLE_WIFI_ID, KEY_TABLE_WIFI_LOCATION_ID, KEY_TABLE_WIFI_WIFI_ID,
                    KEY_TABLE_WIFI_NAME, KEY_TABLE_WIFI_LAT, KEY_TABLE_WIFI_LNG
                    }, KEY_TABLE_WIFI_LAT + "=? AND " + KEY_TABLE_WIFI_LNG + "=?",
                new String[]{latitude, longitude}, null, null, null, null);

        // Placeholder returned when no row matches: id 0 and empty strings, which callers can test
        // for.
        LocationWifi wifi = new LocationWifi(0, "", "", "", "", "");

        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            wifi = new LocationWifi(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3),cursor.getString(4),
                    cursor.getString(5));
        }

        cursor.close();

        return wifi;
    }

    /**
     * Returns the new row id from insert, or -1 when the insert fails.
     */
    public long createLocation(LocationUser location) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TABLE_LOCATION_USER_LATITUDE, location.getLatitude());
        values.put(KEY_TABLE_LOCATION_USER_LONGITUDE, location.getLongitude());
        values.put(KEY_TABLE_LOCATION_USER_TIME, location.getTime());

        long location_id = db.insert(TABLE_LOCATION_USER, null, values);

        db.close();

        return location_id;
    }

    /**
     * Rewrites latitude, longitude and time for the row whose id equals location.getId(); no row
     * is added when the id is absent.
     */
    public void updateLocation(LocationUser location) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TABLE_LOCATION_USER_LATITUDE, location.getLatitude());
        values.put(KEY_TABLE_LOCATION_USER_LONGITUDE, location.getLongitude());
        values.put(KEY_TABLE_LOCATION_USER_TIME, location.getTime());

        db.update(TABLE_LOCATION_USER, values, KEY_TABLE_LOCATION_USER_ID + "=?", new String[]{String.valueOf(location.getId())});
    }

    /**
     * Returns the first location row whose latitude and longitude text equal the arguments
     * exactly; when nothing matches, the result has id 1 and empty strings.
     */
    public LocationUser getLocation(String latitude, String longitude) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =         db.query(TABLE_LOCATION_USER, new String[]{
                        KEY_TABLE_LOCATION_USER_ID, KEY_TABLE_LOCATION_USER_LATITUDE, KEY_TABLE_LOCATION_USER_LONGITUDE,
                        KEY_TABLE_LOCATION_USER_TIME
                    }, KEY_TABLE_LOCATION_USER_LATITUDE + "=? AND " + KEY_TABLE_LOCATION_USER_LONGITUDE + "=?",
                new String[]{latitude, longitude}, null, null, null, null);

        LocationUser location = new LocationUser(1, "", "", "");

        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            location = new LocationUser(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3));
        }

        cursor.close();

        return location;
    }

    /**
     * Returns every location row, ordered by the time text descending.
     */
    public List<LocationUser> getLocationUser() {
        Log.i(TAG, "MyDatabaseHelper.getAllNotes ... ");
        List<LocationUser> locationUsers = new ArrayList<LocationUser>();

        String selectQuery = "SELECT  * FROM " + TABLE_LOCATION_USER + " ORDER BY " + KEY_TABLE_LOCATION_USER_TIME + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty table, so an empty list is returned without reading any
        // row.
        if (c.moveToFirst()) {
            do {
                LocationUser locationUser = new LocationUser();
                locationUser.setId(Integer.parseInt(c.getString(0)));
                locationUser.setLatitude(c.getString(1));
                locationUser.setLongitude(c.getString(2));
                locationUser.setTime(c.getString(3));

                locationUsers.add(locationUser);
            } while (c.moveToNext());
        }

        c.close();
        return locationUsers;
    }

    /**
     * Removes all wifi rows whose location_id equals the given id as a string; the location_user
     * row itself is kept.
     */
    public void deleteLocationWifi(int id){
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_WIFI, KEY_TABLE_WIFI_LOCATION_ID + " = ?", new String[] { String.valueOf(id) });
    }
}
