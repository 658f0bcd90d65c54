/*
 * Wraps a WifiMap model for DiverseRecyclerAdapter as a view-type-2 item. getData returns the
 * model passed to the constructor. createViewHolder inflates the wifi map row layout, without
 * attaching it to the parent, into a WifiMapViewHolder that also receives the stored Context.
 */
package com.cysaro.wifimap.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.trading212.diverserecycleradapter.DiverseRecyclerAdapter;
import com.cysaro.wifimap.R;
import com.cysaro.wifimap.model.WifiMap;
import com.cysaro.wifimap.viewholder.WifiMapViewHolder;

import org.jetbrains.annotations.NotNull;

public class WifiMapRecyclerItem extends DiverseRecyclerAdapter.RecyclerItem<WifiMap, WifiMapViewHolder> {

    private WifiMap wifiMap;
    private Context context;

    public WifiMapRecyclerItem(WifiMap wifiMap, Context context) {
        this.wifiMap = wifiMap;
        this.context = context;
    }

    @Override
    @Nullable
    public WifiMap getData() {
        return wifiMap;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public static final int TYPE = 2;

    @NotNull
    @Override
    protected WifiMapViewHolder createViewHolder(ViewGroup container, LayoutInflater inflater) {
        return new WifiMapViewHolder(inflater.inflate(R.layout.wifi_map_item, container, false),context);
    }
}
