/*
 * Adapts one TipsWifi tip for DiverseRecyclerAdapter as a view-type-2 item backed by a
 * TipViewHolder. The adapter reads the tip through getData and calls createViewHolder when it
 * needs a new row. Each holder built from the tips row layout receives the Context given to the
 * constructor.
 */
package com.cysaro.wifimap.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.trading212.diverserecycleradapter.DiverseRecyclerAdapter;
import com.cysaro.wifimap.R;
import com.cysaro.wifimap.model.TipsWifi;
import com.cysaro.wifimap.viewholder.TipViewHolder;

import org.jetbrains.annotations.NotNull;

public class TipRecyclerItem extends DiverseRecyclerAdapter.RecyclerItem<TipsWifi,TipViewHolder> {

    private TipsWifi tipsWifi;
    private Context context;

    public TipRecyclerItem(TipsWifi tipsWifi, Context context) {
        this.tipsWifi = tipsWifi;
        this.context = context;
    }

    @Override
    @Nullable
    public TipsWifi getData() {
        return tipsWifi;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public static final int TYPE = 2;

    @NotNull
    @Override
    protected TipViewHolder createViewHolder(ViewGroup container, LayoutInflater inflater) {
        return new TipViewHolder(inflater.inflate(R.layout.tips_item, container, false),context);
    }
}
