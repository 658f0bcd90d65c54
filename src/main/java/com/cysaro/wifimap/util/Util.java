/*
 * Stateless static helpers for distance, rounding, hashing, time, units, JSON building, the
 * clipboard and device info. The only shared state is one Random.
 */
package com.cysaro.wifimap.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class Util {

    /**
     * One shared generator, so rapid calls draw from one sequence instead of building new ones.
     */
    private static final Random RANDOM = new Random();

    /**
     * The installed versionCode, or 0 when the package can't be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            // A missing package gives 0 instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The connected network's SSID as WifiManager gives it, in double quotes.
     */
    public static String getWifiName(Context context) {
        // The application context is used because a WifiManager obtained from an activity context
        // can keep that activity alive.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // WifiAddActivity removes the first and last character of this value to drop the quotes.
        return wifiManager.getConnectionInfo().getSSID();
    }

    /**
     * Great-circle distance in km between two points (haversine, earth radius 6371 km).
     */
    public static double CalculationByDistance(LatLng startP, LatLng endP) {
        double dLat = Math.toRadians(endP.latitude - startP.latitude);
        double dLon = Math.toRadians(endP.longitude - startP.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(startP.latitude)) * Math.cos(Math.toRadians(endP.latitude))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Worked example: one degree of latitude gives dLat 0.017453 and a = sin²(0.0087266) ≈
        // 7.615e-5. Then asin(sqrt a) ≈ 0.0087266, and times 2 × 6371 that is about 111.19 km.
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * Rounds half up to the given places, as text without trailing zeros: round(456.7, 0) is "457",
     * round(1.2345, 2) is "1.23".
     */
    public static String round(double value, int places) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds to "2.68".
        // toPlainString keeps 100 as "100"; after stripTrailingZeros, toString would give "1E+2".
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * Lowercase hex SHA-1 of the UTF-8 text.
     */
    public static String SHA1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x on a negative byte adds 256 first, so -1 prints "ff". Each byte gives
                // exactly two digits: 40 characters for SHA-1's 20 bytes.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A random number from min to max, both included.
     */
    public static int getRandomNumber(int min, int max) {
        // nextInt excludes its bound, hence the +1. For (3, 5), nextInt(3) yields 0–2, so results
        // are 3–5. With max below min the bound is not positive and nextInt throws
        // IllegalArgumentException.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * The current time in seconds.
     */
    public static int getTimeStamp() {
        // Milliseconds divided by 1000 and truncated to whole seconds.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public static int convertDPToPixels(Context context, int dp) {
        // dp times screen density, rounded to the nearest pixel: 16 dp at density 2.75 gives 44
        // px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The keys match WifiMap's field names, so Gson can read the result back as a WifiMap.
     */
    public static String createWifiJSonString(int id, String name, double lat, double lng, int altitude, String ssid,
                                              String bssid, String category, String address, String tips) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("name", name);
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            jsonObject.put("altitude", altitude);
            jsonObject.put("ssid", ssid);
            jsonObject.put("bssid", bssid);
            jsonObject.put("category", category);
            jsonObject.put("address", address);
            jsonObject.put("tips", tips);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "password" is only the clip's label; text is what gets copied.
        clipboard.setPrimaryClip(ClipData.newPlainText("password", text));
    }
}
