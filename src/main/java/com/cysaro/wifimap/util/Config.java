/*
 * Holds three public static string constants, APIKEY, secretKey and wifiSecretKey, for other
 * classes to read.
 */
package com.cysaro.wifimap.util;

public class Config {
    public static final String APIKEY = "YOUR_API_KEY";
    public static final String secretKey = "YOUR_SECRET_KEY";
    public static final String wifiSecretKey = "YOUR_WIFI_SECRET_KEY";
}
