/*
 * Supplies a row of view type 3 to DiverseRecyclerAdapter that stores only a Context. Whenever the
 * adapter asks for a holder, it inflates the Wi-Fi info layout into a WifiInfoViewHolder. getData
 * is not overridden, so the class holds no String value of its own.
 */
package com.cysaro.wifimap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.trading212.diverserecycleradapter.DiverseRecyclerAdapter;
import com.cysaro.wifimap.R;
import com.cysaro.wifimap.viewholder.WifiInfoViewHolder;

import org.jetbrains.annotations.NotNull;

public class WifiInfoRecyclerItem extends DiverseRecyclerAdapter.RecyclerItem<String, WifiInfoViewHolder> {

    private Context context;

    public WifiInfoRecyclerItem(Context context) {
        this.context = context;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public static final int TYPE = 3;

    @NotNull
    @Override
    protected WifiInfoViewHolder createViewHolder(ViewGroup container, LayoutInflater inflater) {
        return new WifiInfoViewHolder(inflater.inflate(R.layout.info_wifi, container, false),context);
    }
}
