/*
 * Describes one zone in a series' zones list: a color and a value, converted through getParams
 * when SeriesOptions builds its "zones" array.
 */
package highcharts.options;

import app.tags.HashTag;

import com.highsoft.highcharts.core.HIFoundation;

import java.util.HashMap;

public final class ColorZone extends HIFoundation {

    public final void setColor(HashTag color) {
        this.color = color;
        setChanged();
        notifyObservers();
    }

    public HashTag color;

    /**
     * Any Number is accepted and sent unchanged, including 0, since only null is left out of the
     * map.
     */
    public final void setValue(Number value) {
        this.value = value;
        setChanged();
        notifyObservers();
    }

    public Number value;


    /**
     * Sends the color's tag field, not the HashTag. Setting value 0 alone yields {_wrapperID,
     * value: 0}.
     */
    @Override
    public final HashMap getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", this.uniqueID);
        if (color != null) {
            params.put("color", color.tag);
        }
        if (value != null) {
            params.put("value", value);
        }
        return params;
    }
}
