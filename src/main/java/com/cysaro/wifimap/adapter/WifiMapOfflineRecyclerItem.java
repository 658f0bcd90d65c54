/*
 * Wraps a LocationWifi record for DiverseRecyclerAdapter as a view-type-2 item. It inflates the
 * same wifi_map_item row layout as WifiMapRecyclerItem but binds it through a
 * WifiMapOfflineViewHolder instead. getData returns the record given at construction, and the
 * stored Context goes to every holder it creates.
 */
package com.cysaro.wifimap.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.trading212.diverserecycleradapter.DiverseRecyclerAdapter;
import com.cysaro.wifimap.R;
import com.cysaro.wifimap.helper.database.LocationWifi;
import com.cysaro.wifimap.viewholder.WifiMapOfflineViewHolder;

import org.jetbrains.annotations.NotNull;

public class WifiMapOfflineRecyclerItem extends DiverseRecyclerAdapter.RecyclerItem<LocationWifi, WifiMapOfflineViewHolder> {

    private LocationWifi wifiMap;
    private Context context;

    public WifiMapOfflineRecyclerItem(LocationWifi wifiMap, Context context) {
        this.wifiMap = wifiMap;
        this.context = context;
    }

    @Override
    @Nullable
    public LocationWifi getData() {
        return wifiMap;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public static final int TYPE = 2;

    @NotNull
    @Override
    protected WifiMapOfflineViewHolder createViewHolder(ViewGroup container, LayoutInflater inflater) {
        return new WifiMapOfflineViewHolder(inflater.inflate(R.layout.wifi_map_item, container, false),context);
    }
}
