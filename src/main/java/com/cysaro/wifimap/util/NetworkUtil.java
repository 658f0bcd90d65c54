/*
 * Sorts the current connection into three codes that callers compare against.
 */
package com.cysaro.wifimap.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 0 without a connection, 1 on Wi-Fi, 2 on mobile data (or any other connected network).
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Null means no default network, and a network that is not connected counts the same way:
        // code 0.
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return 0;
        }
        // Every connected type other than Wi-Fi falls through to 2, e.g. mobile or Ethernet.
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }
}
