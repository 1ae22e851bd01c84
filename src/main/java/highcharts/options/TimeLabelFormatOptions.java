package highcharts.options;

import com.highsoft.highcharts.core.g_2;

import java.util.HashMap;

/**
 * Label format options with a single "main" pattern.
 */
public final class TimeLabelFormatOptions extends g_2 {

    /**
     * Always stores "%H:%M:%S", showing hours, minutes and seconds.
     */
    public final void setMain() {
        this.main = "%H:%M:%S";
        setChanged();
        notifyObservers();
    }

    public String main;

    @Override
    public final HashMap b() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", this.a);
        if (main != null) {
            params.put("main", main);
        }
        return params;
    }
}
