// Stand-in for Highcharts Android's chart view (com.highsoft.highcharts:highcharts, not served
// here). The real view draws the chart with Highcharts JS in a web view; that renderer is not
// rebuilt: this view holds the options the app sets, and draws nothing itself.
package com.highsoft.highcharts.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HIChartView extends RelativeLayout {
    private HIFoundation options;

    /** The chart modules the view loads with its options (e.g. "variwide"). */
    public java.util.ArrayList<String> plugins;

    public HIChartView(Context context) {
        super(context);
    }

    public HIChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The options last set, as the type the caller reads them as. */
    @SuppressWarnings("unchecked")
    public <T extends HIFoundation> T getOptions() {
        return (T) options;
    }

    public void setOptions(HIFoundation options) {
        this.options = options;
    }

    /** Takes changed options; the real view redraws with them. */
    public void update(HIFoundation options) {
        this.options = options;
    }

    /** Draws the chart again with its options; the real view re-renders its web view. */
    public void redraw() {
        invalidate();
    }

    /** Lets go of the options; the real view tears its web view down. */
    public void destroy() {
        this.options = null;
    }
}
