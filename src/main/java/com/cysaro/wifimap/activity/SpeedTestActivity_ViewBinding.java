/*
 * Finds the gauge, the two result text views and the repeat button in a SpeedTestActivity layout,
 * and assigns them to its fields. Each lookup throws if the view is missing or of another class.
 * unbind nulls the fields and can run once only.
 */
package com.cysaro.wifimap.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ntt.customgaugeview.library.GaugeView;
import com.cysaro.wifimap.R;

public class SpeedTestActivity_ViewBinding implements Unbinder {
  private SpeedTestActivity target;

  @UiThread
  public SpeedTestActivity_ViewBinding(SpeedTestActivity target) {
    // The decor view is the root, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeedTestActivity_ViewBinding(SpeedTestActivity target, View source) {
    this.target = target;

    // The message names the field, so a failed lookup points to the missing view.
    target.gaugeView = Utils.findRequiredViewAsType(source, R.id.gauge_view, "field 'gaugeView'", GaugeView.class);
    target.tvSpeedKbs = Utils.findRequiredViewAsType(source, R.id.speed_kbs, "field 'tvSpeedKbs'", TextView.class);
    target.tvTimePing = Utils.findRequiredViewAsType(source, R.id.time_ping, "field 'tvTimePing'", TextView.class);
    target.btnSpeedTestAgain = Utils.findRequiredViewAsType(source, R.id.btn_speed_test_again, "field 'btnSpeedTestAgain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedTestActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws rather than running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gaugeView = null;
    target.tvSpeedKbs = null;
    target.tvTimePing = null;
    target.btnSpeedTestAgain = null;
  }
}
