package highcharts.options;

import com.highsoft.highcharts.core.g_2;

import java.util.HashMap;

/**
 * Series state options; currently only the hover state is held.
 */
public final class SeriesStates extends g_2 {
    public final void setHover(HoverOptions hover) {
        this.hover = hover;
        hover.addObserver(c);
        setChanged();
        notifyObservers();
    }

    public HoverOptions hover;

    /**
     * Hover becomes a nested map holding _wrapperID and enabled. The enabled key appears only when
     * hover.enabled is non-null.
     */
    @Override
    public final HashMap b() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_wrapperID", this.a);
        if (hover != null) {
            HashMap params_hover = new HashMap();
            params_hover.put("_wrapperID", hover.a);
            if (hover.enabled != null) {
                params_hover.put("enabled", hover.enabled);
            }
            params.put("hover", params_hover);
        }
        return params;
    }
}
