/*
 * Presenter contract for the splash screen's config fetch.
 */
package com.cysaro.wifimap.presenter;

public interface SplashPresenter {

    void getConfig();
}
