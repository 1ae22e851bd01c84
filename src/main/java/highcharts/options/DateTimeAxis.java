/*
 * Holds settings for a datetime axis and flattens them into a parameter map. Label formats and the
 * title are nested option objects whose own maps are embedded, and setting them registers this
 * axis' updateObserver on them so their later changes are noticed. Every key except _wrapperID
 * appears only when its field is non-null.
 */
package highcharts.options;

import app.tags.HashTag;

import com.highsoft.highcharts.core.HIFoundation;

import java.util.HashMap;

public final class DateTimeAxis extends HIFoundation {

    public final void setDateTimeLabelFormats(DateTimeLabelFormats dateTimeLabelFormats) {
        this.dateTimeLabelFormats = dateTimeLabelFormats;
        // A null argument throws NullPointerException here, after the field has already been
        // assigned.
        dateTimeLabelFormats.addObserver(updateObserver);
        setChanged();
        notifyObservers();
    }

    public DateTimeLabelFormats dateTimeLabelFormats;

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
     * Takes no argument and always stores 30000.
     */
    public final void setTickInterval() {
        this.tickInterval = 30000;
        setChanged();
        notifyObservers();
    }

    public Number tickInterval;

    public final void setTitle(TitleOptions title) {
        this.title = title;
        // Same observer registration and null behavior as setDateTimeLabelFormats.
        title.addObserver(updateObserver);
        setChanged();
        notifyObservers();
    }

    public TitleOptions title;

    public final void setType(String type) {
        this.type = "datetime";
        setChanged();
        notifyObservers();
    }

    public String type;

    public final void setVisible(Boolean visible) {
        this.visible = visible;
        setChanged();
        notifyObservers();
    }

    public Boolean visible;

    @Override
    public final HashMap getParams() {
        // HashMap keeps no order, so the order of the checks below does not affect the result.
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", this.uniqueID);
        if (visible != null) {
            params.put("visible", visible);
        }
        if (type != null) {
            params.put("type", type);
        }
        if (max != null) {
            params.put("max", max);
        }
        if (dateTimeLabelFormats != null) {
            // Nested as a separate map carrying the formats object's own _wrapperID.
            params.put("dateTimeLabelFormats", dateTimeLabelFormats.getParams());
        }
        if (tickInterval != null) {
            params.put("tickInterval", tickInterval);
        }
        if (min != null) {
            params.put("min", min);
        }
        if (lineColor != null) {

            params.put("lineColor", lineColor instanceof HashTag ? ((HashTag) lineColor).tag : lineColor);
        }
        if (title != null) {
            // For TitleOptions, toOptionsMap returns the same map as its getParams.
            params.put("title", title.toOptionsMap());
        }
        return params;
    }

}
