/*
 * Fills a header row about the current WiFi connection, with buttons for a speed test and for
 * adding a WiFi entry. On each bind it asks NetworkUtil for the connection status. Only when that
 * status is 1 does it show the info block and display the name from Util.getWifiName. It also
 * attaches listeners that start SpeedTestActivity or WifiAddActivity. The bound string itself does
 * not affect what is shown.
 */
package com.cysaro.wifimap.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trading212.diverserecycleradapter.DiverseRecyclerAdapter;
import com.cysaro.wifimap.R;
import com.cysaro.wifimap.activity.SpeedTestActivity;
import com.cysaro.wifimap.activity.WifiAddActivity;
import com.cysaro.wifimap.util.NetworkUtil;
import com.cysaro.wifimap.util.PreferencesHelper;
import com.cysaro.wifimap.util.Util;

public class WifiInfoViewHolder extends DiverseRecyclerAdapter.ViewHolder<String> {
    @BindView(R.id.wifi_name)
    TextView wifi_name;
    @BindView(R.id.snippet)
    TextView snippet;
    @BindView(R.id.btn_speed_test)
    LinearLayout btnSpeedTest;
    @BindView(R.id.btn_add_wifi)
    LinearLayout btnAddWifi;
    @BindView(R.id.infoWifi)
    LinearLayout infoWifi;
    private Context context;
    private PreferencesHelper preferenceHelper;

    public WifiInfoViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.preferenceHelper = PreferencesHelper.getInstance().init(context);
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bindTo(final String itemdata) {
        int status = NetworkUtil.getConnectivityStatus(context);
        // Hiding the block first keeps a recycled row that is no longer on WiFi from showing an
        // old name and buttons.
        infoWifi.setVisibility(View.GONE);
        // 1 means connected over WiFi
        if (status == 1) {
            infoWifi.setVisibility(View.VISIBLE);
            final String txtSsid = Util.getWifiName(context);

            // strip the surrounding quotes of the SSID
            String name = txtSsid.substring(1, txtSsid.length() - 1);
            // For example, a value of length 6 such as "Cafe" with quotes goes through
            // substring(1, 5) and gives Cafe, which both text views show.
            wifi_name.setText(name);
            snippet.setText(name);

            btnSpeedTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Intent is built from the application context but started from the
                    // holder's context.
                    Intent intent = new Intent(context.getApplicationContext(), SpeedTestActivity.class);
                    context.startActivity(intent);
                }
            });

            btnAddWifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context.getApplicationContext(), WifiAddActivity.class);
                    context.startActivity(intent);
                }
            });

        }
    }
}
