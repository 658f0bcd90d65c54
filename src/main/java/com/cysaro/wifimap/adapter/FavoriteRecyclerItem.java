/*
 * Wraps one Favorites record as an item for DiverseRecyclerAdapter. getData hands the record given
 * to the constructor back to the adapter, getType reports view type 2, and createViewHolder
 * inflates the favorites row layout into a FavoriteViewHolder that also receives the stored
 * Context.
 */
package com.cysaro.wifimap.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.trading212.diverserecycleradapter.DiverseRecyclerAdapter;
import com.cysaro.wifimap.R;
import com.cysaro.wifimap.helper.database.Favorites;
import com.cysaro.wifimap.viewholder.FavoriteViewHolder;

import org.jetbrains.annotations.NotNull;

public class FavoriteRecyclerItem extends DiverseRecyclerAdapter.RecyclerItem<Favorites, FavoriteViewHolder> {

    private Favorites favorites;
    private Context context;

    public FavoriteRecyclerItem(Favorites favorites, Context context) {
        this.favorites = favorites;
        this.context = context;
    }

    @Override
    @Nullable
    public Favorites getData() {
        return favorites;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public static final int TYPE = 2;

    @NotNull
    @Override
    protected FavoriteViewHolder createViewHolder(ViewGroup container, LayoutInflater inflater) {
        // Passing false as attachToRoot leaves the inflated row detached, so the RecyclerView can
        // attach it itself.
        return new FavoriteViewHolder(inflater.inflate(R.layout.wifi_favorites_item, container, false),context);
    }
}
