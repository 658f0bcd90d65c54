/*
 * Stores favourite Wi-Fi spots in one SQLite table in which every column is TEXT except the
 * integer id. SQLiteOpenHelper runs onCreate to build the table the first time the database is
 * opened, and runs onUpgrade when DATABASE_VERSION rises. addWifi inserts a Favorites row,
 * updateWifi rewrites rows that share a wifiid, getWifi looks up one entry by wifiid, and
 * getFavorites returns one page sorted by time. Columns are read back by position, so their order
 * in onCreate must match the indexes used in getFavorites.
 */
package com.cysaro.wifimap.helper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FavoritesHelper extends SQLiteOpenHelper {
    private static final String TAG = "SQLite";

    /**
     * Raising this value makes onUpgrade drop and rebuild the table, which discards all stored
     * favourites.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "com.cysaro.wifimap";

    private static final String TABLE_NAME = "db_wifi_favorite";

    /**
     * id is the INTEGER PRIMARY KEY, so SQLite assigns it on insert; addWifi never sets it.
     */
    private static final String COLUMN_id ="id";
    private static final String COLUMN_wifiid ="wifiid";
    private static final String COLUMN_name ="name";
    private static final String COLUMN_lat ="lat";
    private static final String COLUMN_lng ="lng";
    private static final String COLUMN_altitude ="altitude";
    private static final String COLUMN_ssid ="ssid";
    private static final String COLUMN_bssid ="bssid";
    private static final String COLUMN_category ="category";
    private static final String COLUMN_address ="address";
    private static final String COLUMN_tips ="tips";
    private static final String COLUMN_time ="time";


    public FavoritesHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "MyDatabaseHelper.onCreate ... ");
        // The column order here fixes positions 0 to 11, which getFavorites reads with
        // cursor.getString(index).
        String script = "CREATE TABLE " + TABLE_NAME + " ("
                + COLUMN_id + " INTEGER PRIMARY KEY,"
                + COLUMN_wifiid + " TEXT,"
                + COLUMN_name + " TEXT,"
                + COLUMN_lat + " TEXT,"
                + COLUMN_lng + " TEXT,"
                + COLUMN_altitude + " TEXT,"
                + COLUMN_ssid + " TEXT,"
                + COLUMN_bssid + " TEXT,"
                + COLUMN_category + " TEXT,"
                + COLUMN_address + " TEXT,"
                + COLUMN_tips + " TEXT,"
                + COLUMN_time + " TEXT"
                +")";
        db.execSQL(script);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "MyDatabaseHelper.onUpgrade ... ");
        // Old rows are not migrated: the table is removed, and onCreate rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        onCreate(db);
    }

    /**
     * Returns only the id and wifiid of the first row whose wifiid equals code. When no row
     * matches, it returns a placeholder with id 0 and wifiid "null".
     */
    public Favorites getWifi(String code){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[] { COLUMN_id,COLUMN_wifiid }, COLUMN_wifiid + "=?",
                        new String[] { code }, null, null, null, null);

        Favorites favoritesWifi=new Favorites(0,"null");
        // moveToFirst returns false for an empty result, which keeps the placeholder. The id comes
        // back as text and is parsed to an int.
        if (cursor != null&&cursor.moveToFirst()) {
            cursor.moveToFirst();
            favoritesWifi=new Favorites(Integer.parseInt(cursor.getString(0)),cursor.getString(1));
        }
        cursor.close();

        return favoritesWifi;
    }

    /**
     * Inserts a new row without checking for an existing wifiid, so calling it twice for one spot
     * stores two rows.
     */
    public void addWifi(Favorites favoritesWifi) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_wifiid, favoritesWifi.getWifiid());
        values.put(COLUMN_name, favoritesWifi.getName());
        values.put(COLUMN_lat, favoritesWifi.getLat());
        values.put(COLUMN_lng, favoritesWifi.getLng());
        values.put(COLUMN_altitude, favoritesWifi.getAltitude());
        values.put(COLUMN_ssid, favoritesWifi.getSsid());
        values.put(COLUMN_bssid, favoritesWifi.getBssid());
        values.put(COLUMN_category, favoritesWifi.getCategory());
        values.put(COLUMN_address, favoritesWifi.getAddress());
        values.put(COLUMN_tips, favoritesWifi.getTips());
        values.put(COLUMN_time, favoritesWifi.getTime());

        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Overwrites every column of each row whose wifiid matches, including wifiid with its own
     * value. If no row matches, nothing changes and no row is added.
     */
    public void updateWifi(Favorites favoritesWifi) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_wifiid, favoritesWifi.getWifiid());
        values.put(COLUMN_name, favoritesWifi.getName());
        values.put(COLUMN_lat, favoritesWifi.getLat());
        values.put(COLUMN_lng, favoritesWifi.getLng());
        values.put(COLUMN_altitude, favoritesWifi.getAltitude());
        values.put(COLUMN_ssid, favoritesWifi.getSsid());
        values.put(COLUMN_bssid, favoritesWifi.getBssid());
        values.put(COLUMN_category, favoritesWifi.getCategory());
        values.put(COLUMN_address, favoritesWifi.getAddress());
        values.put(COLUMN_tips, favoritesWifi.getTips());
        values.put(COLUMN_time, favoritesWifi.getTime());

        // updating row
        db.update(TABLE_NAME, values, COLUMN_wifiid + "=?",
                new String[]{favoritesWifi.getWifiid()});
    }

    /**
     * LIMIT offset,count skips current_offset rows and returns at most quantity rows. For example,
     * offset 20 with quantity 10 gives rows 21 to 30 of the ordering. Because time is TEXT, the
     * descending sort compares strings, not numbers.
     */
    public List<Favorites> getFavorites(int current_offset, int quantity){
        Log.i(TAG, "MyDatabaseHelper.getAllNotes ... " );

        List<Favorites> wifiFavoritesList = new ArrayList<Favorites>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " ORDER BY "+COLUMN_time+ " DESC LIMIT "+current_offset +"," +quantity;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty page leaves the list empty. Otherwise each row is copied column by column by
        // index, and id is parsed from its text form.
        if (cursor.moveToFirst()) {
            do {
                Favorites wifiFavorites = new Favorites();
                wifiFavorites.setId(Integer.parseInt(cursor.getString(0)));
                wifiFavorites.setWifiid(cursor.getString(1));
                wifiFavorites.setName(cursor.getString(2));
                wifiFavorites.setLat(cursor.getString(3));
                wifiFavorites.setLng(cursor.getString(4));
                wifiFavorites.setAltitude(cursor.getString(5));
                wifiFavorites.setSsid(cursor.getString(6));
                wifiFavorites.setBssid(cursor.getString(7));
                wifiFavorites.setCategory(cursor.getString(8));
                wifiFavorites.setAddress(cursor.getString(9));
                wifiFavorites.setTips(cursor.getString(10));
                wifiFavorites.setTime(cursor.getString(11));
                wifiFavoritesList.add(wifiFavorites);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return wifiFavoritesList;
    }
}
