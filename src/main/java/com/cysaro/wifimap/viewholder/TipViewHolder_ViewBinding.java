/*
 * Connects TipViewHolder's six view fields to views in a row and later releases them. The
 * constructor finds each view by id and casts it: four to TextView and two to ImageButton. unbind
 * sets the same fields back to null.
 */
package com.cysaro.wifimap.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysaro.wifimap.R;

public class TipViewHolder_ViewBinding implements Unbinder {
  private TipViewHolder target;

  @UiThread
  public TipViewHolder_ViewBinding(TipViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or its view has a different
    // type. The quoted text names the field.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tvPassword, "field 'tvPassword'", TextView.class);
    target.icon_password = Utils.findRequiredViewAsType(source, R.id.icon_password, "field 'icon_password'", ImageButton.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.moreOption = Utils.findRequiredViewAsType(source, R.id.more, "field 'moreOption'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipViewHolder target = this.target;
    // Calling unbind twice throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.password = null;
    target.tvPassword = null;
    target.icon_password = null;
    target.time = null;
    target.moreOption = null;
  }
}
