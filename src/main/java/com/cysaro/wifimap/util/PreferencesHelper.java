/*
 * Saves and reads small app settings in one SharedPreferences file, including last coordinates, ad
 * values, URLs and a permission flag. getInstance returns one shared instance. init must run on it
 * before any getter or setter, because only init fills the pref and editor fields those methods
 * use. Each setter puts its value through the one shared editor and commits at once. Each getter
 * returns the stored value, or a fixed default when the key is absent.
 */
package com.cysaro.wifimap.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

    private static final String PREF_NAME = "wifiMAPPref";
    /**
     * Created lazily in getInstance. The null check is repeated inside the class lock, so two
     * threads that both pass the first check create only one instance.
     */
    private static PreferencesHelper defaultInstance;
    /**
     * Stays null until init runs, like editor. Every setter reuses the same editor, and the
     * synchronized methods keep one thread's put and commit together.
     */
    SharedPreferences pref;

    SharedPreferences.Editor editor;
    private int PRIVATE_MODE = 0;

    public static PreferencesHelper getInstance() {
        if (defaultInstance == null) {
            synchronized (PreferencesHelper.class) {
                if (defaultInstance == null) {
                    defaultInstance = new PreferencesHelper();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * A field is set only while it is still null, so a later call with a different Context keeps
     * the preferences opened first. Returning this allows getInstance().init(context) chaining.
     */
    public PreferencesHelper init(Context context) {
        if (pref == null)
            pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        if (editor == null)
            editor = pref.edit();

        return this;
    }

    /**
     * commit writes synchronously, so the matching getter sees the new value straight away.
     */
    public synchronized void setLastLat(String lastLat) {
        editor.putString("helper_wifi_last_lat", lastLat);
        editor.commit();
    }

    /**
     * The value is stored as text. The list rows parse it with Double.parseDouble, so storing a
     * non-numeric string makes their bind throw NumberFormatException.
     */
    public synchronized String getLastLat() {
        return pref.getString("helper_wifi_last_lat", "34.0193772");
    }

    public synchronized void setLastLng(String lastLng) {
        editor.putString("helper_wifi_last_lng", lastLng);
        editor.commit();
    }

    public synchronized String getLastLng() {
        return pref.getString("helper_wifi_last_lng", "-118.4964822");
    }

    public synchronized void setLastLatPlace(String lastLat) {
        editor.putString("helper_wifi_last_lat_place", lastLat);
        editor.commit();
    }

    public synchronized String getLastLatPlace() {
        return pref.getString("helper_wifi_last_lat_place", "34.0193772");
    }

    public synchronized void setLastLngPlace(String lastLng) {
        editor.putString("helper_wifi_last_lng_place", lastLng);
        editor.commit();
    }

    public synchronized String getLastLngPlace() {
        return pref.getString("helper_wifi_last_lng_place", "-118.4964822");
    }

    public synchronized void setIsAds(String isAds) {
        editor.putString("helper_wifimap_is_ads", isAds);
        editor.commit();
    }

    public synchronized String getIsAds() {
        return pref.getString("helper_wifimap_is_ads", "");
    }

    public synchronized void setAdsBanner(String adsBanner) {
        editor.putString("helper_wifimap_ads_banner", adsBanner);
        editor.commit();
    }

    public synchronized String getAdsBanner() {
        return pref.getString("helper_wifimap_ads_banner", "");
    }

    public synchronized void setAdsInterstitial(String adsInterstitial) {
        editor.putString("helper_wifimap_ads_interstitial", adsInterstitial);
        editor.commit();
    }

    public synchronized String getAdsInterstitial() {
        return pref.getString("helper_wifimap_ads_interstitial", "");
    }

    public synchronized void setUpdateUrl(String url) {
        editor.putString("helper_wifimap_update_url", url);
        editor.commit();
    }

    public synchronized String getUpdateUrl() {
        return pref.getString("helper_wifimap_update_url", "");
    }

    public synchronized void setCurrentZoomScale(String zoom) {
        editor.putString("helper_air_current_zoomscale", zoom);
        editor.commit();
    }

    /**
     * Uses a fresh editor instead of the shared one, and removes the key rather than storing an
     * empty value.
     */
    public synchronized void clearCurrentZoomScale() {
        pref.edit().remove("helper_air_current_zoomscale").commit();
    }

    public synchronized void setIsPermission(boolean is) {
        editor.putBoolean("helper_is_permission", is);
        editor.commit();
    }

    /**
     * The primitive result is boxed into a Boolean and is false while the flag was never set.
     */
    public synchronized Boolean getIsPermission() {
        return pref.getBoolean("helper_is_permission", false);
    }

    public synchronized void setSimilarApp(String url) {
        editor.putString("helperSimilarApp", url);
        editor.commit();
    }

    public synchronized String getSimilarApp() {
        return pref.getString("helperSimilarApp", "");
    }

}
