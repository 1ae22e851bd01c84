/*
 * Series options preset to type "variwide" by the instance initializer, adding a border color and
 * width to the SeriesOptions map.
 */
package highcharts.options;

import app.tags.HashTag;

import java.util.HashMap;

public final class VariwideSeries extends SeriesOptions {
    {
        type = "variwide";
        setChanged();
        notifyObservers();
    }

    public final void setBorderColor(HashTag borderColor) {
        this.borderColor = borderColor;
        setChanged();
        notifyObservers();
    }

    public HashTag borderColor;

    /**
     * Takes no argument and always stores 1.
     */
    public final void setBorderWidth() {
        this.borderWidth = 1;
        setChanged();
        notifyObservers();
    }

    public Number borderWidth;

    @Override
    public final HashMap getParams() {
        return this.toOptionsMap();
    }

    @Override
    public final HashMap<String, Object> toOptionsMap() {
        HashMap<String, Object> params = new HashMap<>();
        // The base map is copied first, so the border keys are added on top and would replace any
        // same-named keys from it.
        params.putAll(super.toOptionsMap());
        if (borderColor != null) {
            params.put("borderColor", borderColor.tag);
        }
        if (borderWidth != null) {
            params.put("borderWidth", borderWidth);
        }
        return params;
    }
}
