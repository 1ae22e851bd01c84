/*
 * Describes one data point (coordinates, color and marker) for a series. It can sit in a
 * SeriesOptions data list, where getParams converts it, or be passed to SeriesOptions.addPoint,
 * which embeds its toOptionsMap in the call payload.
 */
package highcharts.options;

import app.tags.HashTag;

import com.highsoft.highcharts.core.HIFoundation;

import java.util.HashMap;

public final class SeriesPoint extends HIFoundation {

    public final void setColor(HashTag color) {
        this.color = color;
        setChanged();
        notifyObservers();
    }

    public HashTag color;

    public final void setMarker(MarkerOptions2 marker) {
        this.marker = marker;
        // Registers updateObserver on the marker so its later changes are noticed. A null marker
        // throws NullPointerException here, after the field is set.
        marker.addObserver(updateObserver);
        setChanged();
        notifyObservers();
    }

    public MarkerOptions2 marker;

    /**
     * x, y and z accept any Number and are sent unchanged, 0 included.
     */
    public final void setX(Number x) {
        this.x = x;
        setChanged();
        notifyObservers();
    }

    public Number x;

    public final void setY(Number y) {
        this.y = y;
        setChanged();
        notifyObservers();
    }

    public Number y;

    public final void setZ(Number z) {
        this.z = z;
        setChanged();
        notifyObservers();
    }

    public Number z;

    @Override
    public final HashMap getParams() {
        return this.toOptionsMap();
    }

    /**
     * Omits null fields. Setting x=1 and y=5 yields {_wrapperID, x: 1, y: 5}. The color is sent as
     * its tag field.
     */
    public final HashMap<String, Object> toOptionsMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", this.uniqueID);
        if (y != null) {
            params.put("y", y);
        }
        if (color != null) {
            params.put("color", color.tag);
        }
        if (marker != null) {
            // Nested as the marker's own map, for example {_wrapperID, enabled: false}.
            params.put("marker", marker.getParams());
        }
        if (x != null) {
            params.put("x", x);
        }
        if (z != null) {
            params.put("z", z);
        }
        return params;
    }
}
