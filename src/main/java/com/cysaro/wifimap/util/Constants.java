/*
 * Groups string constants: a path value, plus three action strings under com.cysaro.action in the
 * nested ACTION interface.
 */
package com.cysaro.wifimap.util;

public class Constants {
    //path
    public static String PATH_MP3 = "com.choinhe.atruyen";
    public interface ACTION {
        String ACTION_SEND_LATLNG = "com.cysaro.action.latlng";
        String STARTFOREGROUND_ACTION = "com.cysaro.action.open.service";
        String ACTION_OPEN_LIST = "com.cysaro.action.open.list";
    }
}
