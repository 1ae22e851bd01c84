package highcharts.options;

import app.tags.HashTag;

import com.highsoft.highcharts.core.g_2;

import java.util.HashMap;

/**
 * Holds one color, which is serialized through its value field.
 */
public final class ColorOptions extends g_2 {

    public final void setColor(HashTag color) {
        this.color = color;
        setChanged();
        notifyObservers();
    }

    public HashTag color;

    @Override
    public final HashMap b() {
        return this.toOptionsMap();
    }

    /**
     * Without a color, the map holds only _wrapperID.
     */
    public final HashMap<String, Object> toOptionsMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", this.a);
        if (color != null) {
            params.put("color", color.value);
        }
        return params;
    }
}
