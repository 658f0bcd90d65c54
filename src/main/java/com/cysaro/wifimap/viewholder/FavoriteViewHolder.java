/*
 * Shows one saved favorite as a list row with its name, its SSID and its distance from the last
 * stored position. The distance is computed by Util.CalculationByDistance from the
 * PreferencesHelper coordinates and the favorite's own lat/lng strings, all parsed to doubles. It
 * is then shown in kilometres, or in metres when under one.
 */
package com.cysaro.wifimap.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.trading212.diverserecycleradapter.DiverseRecyclerAdapter;
import com.cysaro.wifimap.R;
import com.cysaro.wifimap.helper.database.Favorites;
import com.cysaro.wifimap.util.PreferencesHelper;
import com.cysaro.wifimap.util.Util;

public class FavoriteViewHolder extends DiverseRecyclerAdapter.ViewHolder<Favorites> {
    Context context;
    Activity mActivity;
    PreferencesHelper preferencesHelper;

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.snippet)
    TextView snippet;
    @BindView(R.id.distance)
    TextView tvDistance;

    public FavoriteViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        // The cast requires the given Context to be an Activity, or construction throws
        // ClassCastException.
        this.mActivity = (Activity) context;
        this.preferencesHelper = PreferencesHelper.getInstance().init(context);
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bindTo(final Favorites itemdata) {
        title.setText(itemdata.getName());

        // The stored position and the favorite's coordinates are all strings, so a non-numeric
        // value throws NumberFormatException here or in the next call.
        double myLat = Double.parseDouble(preferencesHelper.getLastLat());
        double myLng = Double.parseDouble(preferencesHelper.getLastLng());

        double distance = Util.CalculationByDistance(new LatLng(myLat, myLng), new LatLng(Double.parseDouble(itemdata.getLat()), Double.parseDouble(itemdata.getLng())));

        String textResult = Util.round(distance, 2) + " Km";

        snippet.setText(itemdata.getSsid());
        // Below one kilometre the text switches to metres. For example, 0.45 becomes about 450,
        // rounded to 0 places with an m suffix, while 2.345 keeps the Km text rounded to 2 places.
        if (distance < 1) {
            textResult = Util.round((distance * 1000), 0) + " m";
        }
        tvDistance.setText(textResult);

    }
}
