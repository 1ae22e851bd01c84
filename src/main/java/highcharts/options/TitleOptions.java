/*
 * Holds an axis title's text and style. Both axis classes embed its toOptionsMap under "title",
 * and the style is nested as the ColorOptions map.
 */
package highcharts.options;

import com.highsoft.highcharts.core.HIFoundation;

import java.util.HashMap;

public final class TitleOptions extends HIFoundation {

    public final void setStyle(ColorOptions style) {
        this.style = style;
        setChanged();
        notifyObservers();
    }

    public ColorOptions style;

    public final void setText(String text) {
        this.text = text;
        setChanged();
        notifyObservers();
    }

    public String text;

    @Override
    public final HashMap getParams() {
        return this.toOptionsMap();
    }

    /**
     * Example: text "Speed" with no style gives {_wrapperID, text: "Speed"}. A style adds "style"
     * holding at least the style's own _wrapperID.
     */
    public final HashMap<String, Object> toOptionsMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", this.uniqueID);
        if (style != null) {
            params.put("style", style.toOptionsMap());
        }
        if (text != null) {
            params.put("text", text);
        }
        return params;
    }
}
