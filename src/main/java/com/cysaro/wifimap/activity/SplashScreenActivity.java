/*
 * Shows a splash layout while a presenter fetches remote config. The presenter reports back
 * through configSuccess or configError. On success the JSON's inner "data" object supplies ad unit
 * ids, an ads on/off flag, and update and similar-app links, which are all saved to
 * PreferencesHelper. Its "build" is then compared with the installed version code. A newer build
 * opens a dialog that can't be dismissed; otherwise the app opens after a delay. A parse failure
 * or a config error opens the app at once. openApp sends the user to MainActivity or
 * WelcomeActivity, depending on the saved permission flag, and closes the splash.
 */
package com.cysaro.wifimap.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.cysaro.wifimap.R;
import com.cysaro.wifimap.presenter.SplashPresenter;
import com.cysaro.wifimap.presenterimpl.SplashPresenterImpl;
import com.cysaro.wifimap.util.PreferencesHelper;
import com.cysaro.wifimap.util.Util;
import com.cysaro.wifimap.view.SplashView;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity implements SplashView {

    private Context context;

    private SplashPresenter splashPresenter;

    /**
     * In milliseconds; used only when no update is offered.
     */
    private static int SPLASH_TIME_OUT = 3000;

    private PreferencesHelper preferencesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        context = this;

        preferencesHelper = PreferencesHelper.getInstance().init(context);

        // This activity is passed as the SplashView, so the presenter's result comes back to
        // configSuccess or configError.
        splashPresenter = new SplashPresenterImpl(context, this);
        splashPresenter.getConfig();

    }

    @Override
    public void configSuccess(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString turns the value into text, so "data" may be a nested object or a JSON
            // string; either one is parsed again below.
            String data = jsonObject.getString("data");

            JSONObject jsonObjectData = new JSONObject(data);
            preferencesHelper.setAdsBanner(jsonObjectData.getString("ads_banner"));
            preferencesHelper.setAdsInterstitial(jsonObjectData.getString("ads_interstitial"));

            String is_ads = "off";
            // Only exactly 1 turns ads on; 0, 2 or any other number stores "off".
            if(jsonObjectData.getInt("is_ads") == 1) {
                is_ads = "on";
            }
            preferencesHelper.setIsAds(is_ads);
            preferencesHelper.setUpdateUrl(jsonObjectData.getString("update_url"));
            preferencesHelper.setSimilarApp(jsonObjectData.getString("similar_app"));

            int build = jsonObjectData.getInt("build");
            int is_force_update = jsonObjectData.getInt("force_update");

            // Example: a config build of 12 with version code 10 installed offers the update. A
            // build of 10 or lower takes the delayed path.
            if(build > Util.getAppVersionCode(context)) {

                final String updateUrl = jsonObjectData.getString("update_url");

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                                startActivity(intent);
                                // The splash closes after opening the update link, so Back from
                                // the browser does not return to it.
                                finish();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                openApp();
                                break;
                        }
                    }
                };

                // With force_update 0 the user may Cancel and continue into the app. With any
                // other value only Yes is offered, so the app can't be entered from this dialog.
                if(is_force_update == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Not cancelable, so Back or a tap outside can't close the dialog without a
                    // choice being made.
                    builder.setCancelable(false);
                    builder.setMessage("This app have new version. Update now!").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("Cancel", dialogClickListener).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setMessage("This app have new version. Update now!").setPositiveButton("Yes", dialogClickListener)
                            .show();
                }

            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            openApp();
                    }
                }, SPLASH_TIME_OUT);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A config without a key, or with a malformed value, lets the user in as a failed fetch does.
            openApp();
        }

    }

    @Override
    public void configError(String error) {
        // The error text is not used; the app opens as if no config were needed.
        openApp();
    }

    private void openApp() {
        // The saved permission flag decides whether the user skips the welcome flow.
        if(preferencesHelper.getIsPermission()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }
}
