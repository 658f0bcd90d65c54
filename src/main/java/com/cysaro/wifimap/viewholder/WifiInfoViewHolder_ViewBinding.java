/*
 * Connects WifiInfoViewHolder's five view fields to views in a row and later releases them. The
 * constructor finds each view by id, casting two to TextView and three to LinearLayout. unbind
 * nulls them all again.
 */
package com.cysaro.wifimap.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysaro.wifimap.R;

public class WifiInfoViewHolder_ViewBinding implements Unbinder {
  private WifiInfoViewHolder target;

  @UiThread
  public WifiInfoViewHolder_ViewBinding(WifiInfoViewHolder target, View source) {
    this.target = target;

    target.wifi_name = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifi_name'", TextView.class);
    target.snippet = Utils.findRequiredViewAsType(source, R.id.snippet, "field 'snippet'", TextView.class);
    // The two button ids and infoWifi must be LinearLayouts, because findRequiredViewAsType fails
    // on a missing id or a different view type.
    target.btnSpeedTest = Utils.findRequiredViewAsType(source, R.id.btn_speed_test, "field 'btnSpeedTest'", LinearLayout.class);
    target.btnAddWifi = Utils.findRequiredViewAsType(source, R.id.btn_add_wifi, "field 'btnAddWifi'", LinearLayout.class);
    target.infoWifi = Utils.findRequiredViewAsType(source, R.id.infoWifi, "field 'infoWifi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw IllegalStateException.
    this.target = null;

    target.wifi_name = null;
    target.snippet = null;
    target.btnSpeedTest = null;
    target.btnAddWifi = null;
    target.infoWifi = null;
  }
}
