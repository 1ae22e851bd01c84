/*
 * Holds one date-time label format string for an axis, emitted under "main" once setMain has run.
 */
package highcharts.options;

import com.highsoft.highcharts.core.HIFoundation;

import java.util.HashMap;

public final class DateTimeLabelFormats extends HIFoundation {

    /**
     * Takes no argument and always stores "%H:%M:%S".
     */
    public final void setMain() {
        this.main = "%H:%M:%S";
        setChanged();
        notifyObservers();
    }

    public String main;

    @Override
    public final HashMap getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", this.uniqueID);
        if (main != null) {
            params.put("main", main);
        }
        return params;
    }
}
