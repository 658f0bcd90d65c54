/*
 * Asks for location permission when the allow button is tapped. The answer is recorded in
 * PreferencesHelper, and then MainActivity opens whether the permission was granted or denied. The
 * BaseActivity hooks are left empty because this screen loads no data and has no list.
 */
package com.cysaro.wifimap.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.cysaro.wifimap.R;
import com.cysaro.wifimap.base.BaseActivity;
import com.cysaro.wifimap.util.PreferencesHelper;

/**
 * Shown until the location permission was answered: asks for it, stores the answer and opens the
 * map.
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Echoed back in onRequestPermissionsResult, where it tells this request's answer apart from
     * others.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 200;

    @Override
    public int initLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    public String initTag() {
        return WelcomeActivity.class.getSimpleName();
    }

    @Override
    public void getExtraData() {

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void createAdapter() {

    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fine and coarse location are requested together in one system dialog.
                ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Only the first result, for fine location, decides. An empty array, which Android
            // returns when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            PreferencesHelper.getInstance().init(context).setIsPermission(granted);
            // Goes on to the map in both cases. finish removes this screen, so back does not
            // return to it.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
