package highcharts.options;

import com.highsoft.highcharts.core.g_2;

import java.util.HashMap;

/**
 * Animation options with a single duration.
 */
public final class AnimationOptions extends g_2 {

    /**
     * Always stores 0, so the animation takes no time.
     */
    public final void setDuration() {
        this.duration = 0;
        setChanged();
        notifyObservers();
    }

    public Number duration;

    @Override
    public final HashMap b() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", this.a);
        if (duration != null) {
            params.put("duration", duration);
        }
        return params;
    }
}
