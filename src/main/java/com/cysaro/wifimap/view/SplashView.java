/*
 * Callback pair that reports a configuration step's success or error with a message.
 */
package com.cysaro.wifimap.view;

public interface SplashView {
    void configSuccess(String message);
    void configError(String message);
}
