/*
 * Fetches the config off the main thread and reports the outcome to the SplashView on the main
 * thread. Success delivers the JSON as a string, and failure delivers a fixed message.
 */
package com.cysaro.wifimap.presenterimpl;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.cysaro.wifimap.network.APIRequests;
import com.cysaro.wifimap.presenter.SplashPresenter;
import com.cysaro.wifimap.view.SplashView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SplashPresenterImpl implements SplashPresenter {

    private Context context;
    private SplashView splashView;


    public SplashPresenterImpl(Context context, SplashView splashView) {
        this.context = context;
        this.splashView = splashView;
    }

    @Override
    public void getConfig() {
        // subscribeOn(io) runs the network call on a background thread. observeOn(mainThread)
        // delivers both callbacks on the UI thread, so the view may update widgets directly.
        APIRequests.config(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LogUtils.d("success" + response);
                    splashView.configSuccess(response.toString());

                }, e -> {
                    LogUtils.e("Error" + e);
                    e.printStackTrace();

                    splashView.configError("Mất kết nối");
                });
    }


}
