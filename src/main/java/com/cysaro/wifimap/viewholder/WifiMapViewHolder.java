/*
 * Shows one WiFi spot from a result list as a row with its name, its SSID, and its distance and
 * address together. The distance is computed by Util.CalculationByDistance from the last stored
 * coordinates in PreferencesHelper and the spot's own coordinates. It is shown in kilometres, or
 * in metres when under one.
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
import com.cysaro.wifimap.model.WifiMap;
import com.cysaro.wifimap.util.PreferencesHelper;
import com.cysaro.wifimap.util.Util;

public class WifiMapViewHolder extends DiverseRecyclerAdapter.ViewHolder<WifiMap> {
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

    public WifiMapViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.mActivity = (Activity) context;
        this.preferencesHelper = PreferencesHelper.getInstance().init(context);
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bindTo(final WifiMap itemdata) {
        title.setText(itemdata.getName());

        double myLat = Double.parseDouble(preferencesHelper.getLastLat());
        double myLng = Double.parseDouble(preferencesHelper.getLastLng());

        // The item's lat and lng are already doubles and go in directly. Only the stored position
        // is parsed, so only that can throw NumberFormatException.
        double distance = Util.CalculationByDistance(new LatLng(myLat, myLng), new LatLng(itemdata.getLat(), itemdata.getLng()));

        String textResult = Util.round(distance, 2) + " Km";

        snippet.setText(itemdata.getSsid());
        // For example, 0.45 km becomes about 450 rounded to 0 places with m, while 2.345 stays in
        // kilometres rounded to 2 places.
        if (distance < 1) {
            textResult = Util.round((distance * 1000), 0) + " m";
        }
        tvDistance.setText(textResult +" | "+itemdata.getAddress());

    }
}
