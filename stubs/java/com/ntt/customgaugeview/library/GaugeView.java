// Stand-in for ntt's customgaugeview GaugeView: a speed gauge view. It draws nothing and keeps
// the needle's target value and whether the range values are shown.
package com.ntt.customgaugeview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GaugeView extends View {
    private boolean showRangeValues;
    private float targetValue;

    public GaugeView(Context context) {
        super(context);
    }

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowRangeValues(boolean showRangeValues) {
        this.showRangeValues = showRangeValues;
        invalidate();
    }

    public boolean isShowRangeValues() {
        return showRangeValues;
    }

    public void setTargetValue(float targetValue) {
        this.targetValue = targetValue;
        invalidate();
    }

    public float getTargetValue() {
        return targetValue;
    }
}
