/*
 * Holds an animation duration for a series and turns it into a parameter map keyed by this
 * object's wrapper ID.
 */
package highcharts.options;

import com.highsoft.highcharts.core.HIFoundation;

import java.util.HashMap;

public final class AnimationOptions extends HIFoundation {

    /**
     * Takes no argument and always stores 0.
     */
    public final void setDuration() {
        this.duration = 0;
        setChanged();
        notifyObservers();
    }

    public Number duration;

    @Override
    public final HashMap getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", this.uniqueID);
        if (duration != null) {
            params.put("duration", duration);
        }
        return params;
    }
}
