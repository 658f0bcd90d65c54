/*
 * Saves the currently connected Wi-Fi as a favourite. loadData reads the SSID from
 * Util.getWifiName and strips its quotes into wifiName, which is later the wifiid, name and ssid
 * of the new row. When save is tapped, saveWifi places the row at the last latitude and longitude
 * stored in PreferencesHelper. It stores a single TipsWifi with an empty user, the typed password
 * and the current time, inserts the row through FavoritesHelper, and closes the screen.
 */
package com.cysaro.wifimap.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cysaro.wifimap.R;
import com.cysaro.wifimap.base.BaseActivity;
import com.cysaro.wifimap.helper.database.Favorites;
import com.cysaro.wifimap.helper.database.FavoritesHelper;
import com.cysaro.wifimap.model.TipsWifi;
import com.cysaro.wifimap.util.PreferencesHelper;
import com.cysaro.wifimap.util.Util;

import java.util.Collections;

/**
 * Saves the connected Wi-Fi, with the password the user types, as a favourite at the last stored
 * position. An empty password stands for an open network.
 */
public class WifiAddActivity extends BaseActivity {

    private String wifiName;

    @Override
    public int initLayout() {
        return R.layout.activity_wifi_add;
    }

    @Override
    public String initTag() {
        return WifiAddActivity.class.getSimpleName();
    }

    @Override
    public void getExtraData() {

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void createAdapter() {

    }

    @Override
    public void loadData() {
        // strip the surrounding quotes of the SSID, as the list header does
        String ssid = Util.getWifiName(context);
        // Drops the first and last character, so "\"Cafe\"" becomes Cafe. An SSID shorter than two
        // characters makes substring throw StringIndexOutOfBoundsException.
        wifiName = ssid.substring(1, ssid.length() - 1);
        ((TextView) findViewById(R.id.wifi_name)).setText(wifiName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Wi-Fi");

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWifi(((EditText) findViewById(R.id.edt_password)).getText().toString());
            }
        });
    }

    private void saveWifi(String password) {
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance().init(context);
        // One timestamp serves both the tip's createdAt and the row's time, so the two agree.
        int timeStamp = Util.getTimeStamp();
        Favorites favorites = new Favorites();
        // The SSID text doubles as the wifiid key. The row goes straight to addWifi with no lookup
        // first, unlike the getWifi check in ViewWifiActivity.
        favorites.setWifiid(wifiName);
        favorites.setName(wifiName);
        // The position is the last one stored in preferences, not a fresh location fix.
        favorites.setLat(preferencesHelper.getLastLat());
        favorites.setLng(preferencesHelper.getLastLng());
        // Altitude, bssid, category and address have no source for a network added by hand, so
        // they get fixed placeholder values.
        favorites.setAltitude("0");
        favorites.setSsid(wifiName);
        favorites.setBssid("");
        favorites.setCategory("");
        favorites.setAddress("");
        // Stored as a JSON array with exactly one tip: an empty user, the typed password (possibly
        // empty) and the save time in seconds.
        favorites.setTips(new Gson().toJson(Collections.singletonList(new TipsWifi("", password, timeStamp))));
        favorites.setTime(String.valueOf(timeStamp));
        new FavoritesHelper(context).addWifi(favorites);
        Toast.makeText(context, "Saved to Favorites", Toast.LENGTH_SHORT).show();
        // Closes the screen right after the insert and the toast.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
