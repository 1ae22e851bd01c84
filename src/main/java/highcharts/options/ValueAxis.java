/*
 * Holds settings for a value axis (range, side, grid line, line color, labels, title and
 * visibility) and flattens them into a parameter map. Labels and title are nested option objects
 * embedded as their own maps, and setting them registers this axis' updateObserver on them.
 */
package highcharts.options;

import app.tags.HashTag;

import com.highsoft.highcharts.core.HIFoundation;

import java.util.HashMap;

public final class ValueAxis extends HIFoundation {

    public final void setGridLineWidth(Number gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
        setChanged();
        notifyObservers();
    }
    public Number gridLineWidth;
    public final void setLabels(AxisLabelOptions labels) {
        this.labels = labels;
        // A null argument throws NullPointerException here, after the field has been assigned.
        labels.addObserver(updateObserver);
        setChanged();
        notifyObservers();
    }
    public AxisLabelOptions labels;
    public final void setLineColor(HashTag lineColor) {
        this.lineColor = lineColor;
        setChanged();
        notifyObservers();
    }
    /**
     * Stays an Object; for a stored HashTag the map receives its tag field.
     */
    public Object lineColor;
    public final void setMax(Number max) {
        this.max = max;
        setChanged();
        notifyObservers();
    }
    public Number max;
    public final void setMin(Number min) {
        this.min = min;
        setChanged();
        notifyObservers();
    }
    public Number min;
    /**
     * Takes no argument and always stores true, so through this setter opposite is only ever true
     * or null.
     */
    public final void setOpposite() {
        this.opposite = true;
        setChanged();
        notifyObservers();
    }
    public Boolean opposite;
    public final void setTitle(TitleOptions title) {
        this.title = title;
        // Same observer registration and null behavior as setLabels.
        title.addObserver(updateObserver);
        setChanged();
        notifyObservers();
    }
    public TitleOptions title;
    public final void setVisible(Boolean visible) {
        this.visible = visible;
        setChanged();
        notifyObservers();
    }
    public Boolean visible;


    @Override
    public final HashMap getParams() {
        // Each key except _wrapperID is added only for a non-null field. HashMap keeps no order,
        // so the order of checks does not matter.
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", this.uniqueID);
        if (labels != null) {
            params.put("labels", labels.getParams());
        }
        if (min != null) {
            params.put("min", min);
        }
        if (max != null) {
            params.put("max", max);
        }
        if (opposite != null) {
            params.put("opposite", opposite);
        }
        if (gridLineWidth != null) {
            // A gridLineWidth of 0 is still sent, because only null is skipped.
            params.put("gridLineWidth", gridLineWidth);
        }
        if (lineColor != null) {
            params.put("lineColor", lineColor instanceof HashTag ? ((HashTag) lineColor).tag : lineColor);
        }
        if (title != null) {
            params.put("title", title.toOptionsMap());
        }
        if (visible != null) {
            params.put("visible", visible);
        }
        return params;
    }
}
