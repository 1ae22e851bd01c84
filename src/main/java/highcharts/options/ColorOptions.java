/*
 * Used by TitleOptions as its style, which nests this object's toOptionsMap under "style".
 * setColor notifies observers after storing the value.
 */
package highcharts.options;

import app.tags.HashTag;

import com.highsoft.highcharts.core.HIFoundation;

import java.util.HashMap;

/**
 * Holds one color, which is serialized through its tag field.
 */
public final class ColorOptions extends HIFoundation {

    public final void setColor(HashTag color) {
        this.color = color;
        setChanged();
        notifyObservers();
    }

    public HashTag color;

    @Override
    public final HashMap getParams() {
        return this.toOptionsMap();
    }

    /**
     * Always holds _wrapperID, so with no color set the map is just {_wrapperID}.
     */
    public final HashMap<String, Object> toOptionsMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", this.uniqueID);
        if (color != null) {
            params.put("color", color.tag);
        }
        return params;
    }
}
