/*
 * Fills a WifiMapViewHolder's views for one row and later clears them. The constructor looks up
 * four views by id under the row's root view and stores each in the matching field of the holder.
 * unbind sets the same four fields back to null. Call the constructor once per row and unbind
 * once; a second unbind throws.
 */
package com.cysaro.wifimap.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysaro.wifimap.R;

public class WifiMapViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks the bindings as cleared.
   */
  private WifiMapViewHolder target;

  @UiThread
  public WifiMapViewHolder_ViewBinding(WifiMapViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the layout lacks the id or the view has another type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.snippet = Utils.findRequiredViewAsType(source, R.id.snippet, "field 'snippet'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'tvDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiMapViewHolder target = this.target;
    // Unbind works once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.snippet = null;
    target.tvDistance = null;
  }
}
