/*
 * Shows one hotspot that arrives as Intent extras and saves it as a favourite. getExtraData parses
 * the WifiMap from a JSON string with Gson and takes the tips as a parcelable list. createAdapter
 * then binds an empty adapter, and loadData fills the text views and adds one row per tip.
 * onCreate reads wifiMap for the title right after super.onCreate, so getExtraData must have run
 * by then. saveFavorite copies the hotspot into a Favorites row, with the tips as JSON, and
 * inserts or updates it through FavoritesHelper.
 */
package com.cysaro.wifimap.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.trading212.diverserecycleradapter.DiverseRecyclerAdapter;
import com.cysaro.wifimap.R;
import com.cysaro.wifimap.adapter.TipRecyclerItem;
import com.cysaro.wifimap.base.BaseActivity;
import com.cysaro.wifimap.helper.database.Favorites;
import com.cysaro.wifimap.helper.database.FavoritesHelper;
import com.cysaro.wifimap.model.TipsWifi;
import com.cysaro.wifimap.model.WifiMap;
import com.cysaro.wifimap.util.Util;

import java.util.ArrayList;

/**
 * Shows one hotspot from the map ("wifiJsonString") with its tips ("tips"), and saves it as a
 * favourite.
 */
public class ViewWifiActivity extends BaseActivity {

    private WifiMap wifiMap;
    private ArrayList<TipsWifi> tips;
    private DiverseRecyclerAdapter adapter;

    @Override
    public int initLayout() {
        return R.layout.activity_view_wifi;
    }

    @Override
    public String initTag() {
        return ViewWifiActivity.class.getSimpleName();
    }

    @Override
    public void getExtraData() {
        // Gson matches JSON keys to WifiMap field names, so the string must use keys such as "id",
        // "lat" and "ssid".
        wifiMap = new Gson().fromJson(getIntent().getStringExtra("wifiJsonString"), WifiMap.class);
        tips = getIntent().getParcelableArrayListExtra("tips");
        // A missing extra gives null. An empty list lets loadData's loop run without a check and
        // saves the tips as "[]".
        if (tips == null) {
            tips = new ArrayList<>();
        }
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void createAdapter() {
        // Kept in a field so loadData can add tip rows after the adapter is already attached to
        // the view.
        adapter = new DiverseRecyclerAdapter();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        ((TextView) findViewById(R.id.tv_name)).setText(wifiMap.getName());
        ((TextView) findViewById(R.id.tv_ssid)).setText(wifiMap.getSsid());
        ((TextView) findViewById(R.id.tv_category)).setText(wifiMap.getCategory());
        ((TextView) findViewById(R.id.tv_address)).setText(wifiMap.getAddress());
        // One TipRecyclerItem per tip, in the order the Intent carried them.
        for (TipsWifi tip : tips) {
            adapter.addItem(new TipRecyclerItem(tip, this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the back arrow; its click reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(wifiMap.getName());

        findViewById(R.id.btn_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFavorite();
            }
        });
    }

    /**
     * Adds the hotspot to the favourites, or rewrites its row when its wifiid is saved already.
     */
    private void saveFavorite() {
        FavoritesHelper favoritesHelper = new FavoritesHelper(context);
        Favorites favorites = new Favorites();
        // The numeric server id is stored as text, e.g. 42 becomes "42". That text is the key
        // getWifi looks up below.
        favorites.setWifiid(String.valueOf(wifiMap.getId()));
        favorites.setName(wifiMap.getName());
        favorites.setLat(String.valueOf(wifiMap.getLat()));
        favorites.setLng(String.valueOf(wifiMap.getLng()));
        favorites.setAltitude(String.valueOf(wifiMap.getAltitude()));
        favorites.setSsid(wifiMap.getSsid());
        favorites.setBssid(wifiMap.getBssid());
        favorites.setCategory(wifiMap.getCategory());
        favorites.setAddress(wifiMap.getAddress());
        // The tips list becomes a JSON array string for the text column; an empty list is stored
        // as "[]".
        favorites.setTips(new Gson().toJson(tips));
        // Seconds since the epoch, as text.
        favorites.setTime(String.valueOf(Util.getTimeStamp()));
        // A looked-up row with id 0 counts as not saved yet. Saving the same hotspot twice
        // therefore updates its row instead of adding a second one.
        if (favoritesHelper.getWifi(favorites.getWifiid()).getId() == 0) {
            favoritesHelper.addWifi(favorites);
        } else {
            favoritesHelper.updateWifi(favorites);
        }
        Toast.makeText(context, "Saved to Favorites", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // super still runs after a home click, so the default menu handling also sees every item.
        return super.onOptionsItemSelected(item);
    }
}
