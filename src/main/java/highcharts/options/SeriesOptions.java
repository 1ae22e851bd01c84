/*
 * Base series options: setters store values and notify observers, and nested option objects get
 * this object's updateObserver. toOptionsMap turns every non-null field into the map the chart
 * wrapper reads, converting nested objects to their own maps. Subclasses set type in an
 * initializer and extend the map starting from super.toOptionsMap(). addPoint is the one method
 * that sends a command payload to observers instead of a plain change notice.
 */
package highcharts.options;

import app.tags.HashTag;

import com.highsoft.highcharts.core.HIFoundation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SeriesOptions extends HIFoundation {

    public final void setAnimation(AnimationOptions animation) {
        this.animation = animation;
        // setChanged comes first because, in the java.util.Observable pattern these calls follow,
        // notifyObservers does nothing unless the changed flag is set. Every setter here ends with
        // the same pair.
        setChanged();
        notifyObservers();
    }

    public AnimationOptions animation;

    public final void setColor(HashTag color) {
        this.color = color;
        setChanged();
        notifyObservers();
    }

    public HashTag color;

    public final void setData(ArrayList data) {
        this.data = data;
        setChanged();
        notifyObservers();
    }

    public ArrayList data;

    /**
     * Takes no argument and always stores "dash".
     */
    public final void setDashStyle() {
        this.dashStyle = "dash";
        setChanged();
        notifyObservers();
    }

    public String dashStyle;

    public final void setLineWidth(Integer lineWidth) {
        this.lineWidth = lineWidth;
        setChanged();
        notifyObservers();
    }

    public Number lineWidth;

    public final void setMarker(MarkerOptions2 marker) {
        this.marker = marker;
        // Registers updateObserver on the marker so the marker's later notifications reach this
        // series. A null marker throws NullPointerException here, after the field is already set.
        marker.addObserver(updateObserver);
        setChanged();
        notifyObservers();
    }

    public MarkerOptions2 marker;

    public final void setStates(SeriesStates states) {
        this.states = states;
        // Same observer registration and null behavior as setMarker.
        states.addObserver(updateObserver);
        setChanged();
        notifyObservers();
    }

    public SeriesStates states;

    /**
     * Takes no argument and always stores "left".
     */
    public final void setStep() {
        this.step = "left";
        setChanged();
        notifyObservers();
    }

    public String step;

    /**
     * Takes no argument and always stores -100.
     */
    public final void setThreshold() {
        this.threshold = -100;
        setChanged();
        notifyObservers();
    }

    public Number threshold;

    /**
     * Has no setter; the subclasses assign it in their instance initializers, so a plain
     * SeriesOptions omits "type" unless the field is set directly.
     */
    public String type;

    /**
     * Accepts an Integer though the field is an Object, and the value goes into the map as-is
     * under "yAxis".
     */
    public final void setYAxis(Integer yAxis) {
        this.yAxis = yAxis;
        setChanged();
        notifyObservers();
    }

    public Object yAxis;

    public final void setZoneAxis() {
        this.zoneAxis = "x";
        setChanged();
        notifyObservers();
    }

    public String zoneAxis;

    /**
     * Takes a raw ArrayList. toOptionsMap converts elements that are HIFoundation objects, such as
     * ColorZone, and copies anything else unchanged.
     */
    public final void setZones(ArrayList zones) {
        this.zones = zones;
        setChanged();
        notifyObservers();
    }

    public ArrayList<ColorZone> zones;

    @Override
    public HashMap getParams() {
        return this.toOptionsMap();
    }

    /**
     * Sends a "Series" / "addPoint2" call through observers instead of changing data. The params
     * list holds the point's map followed by two false flags. The payload is passed to
     * notifyObservers.
     */
    public final void addPoint(SeriesPoint point) {
        HashMap<String, Object> errorText = new HashMap<>();
        errorText.put("class", "Series");
        errorText.put("method", "addPoint2");
        errorText.put("id", this.uniqueID);
        // point must be non-null. Its map is built now, so later changes to the point do not alter
        // this payload.
        errorText.put("params", new ArrayList<>(Arrays.asList(point.toOptionsMap(), false, false)));
        setChanged();
        notifyObservers(errorText);
    }

    public HashMap<String, Object> toOptionsMap() {
        HashMap<String, Object> params = new HashMap<>();
        // Every map starts with _wrapperID, and each other key appears only when its field is
        // non-null.
        params.put("_wrapperID", this.uniqueID);
        if (data != null) {
            ArrayList arr_data = new ArrayList();
            // Example: data [3, point with y=5] becomes [3, {_wrapperID, y: 5}], because
            // HIFoundation elements become their getParams map and plain values are copied into a
            // new list.
            for(Object v : data){
                if (v instanceof HIFoundation) {
                    arr_data.add(((HIFoundation)(v)).getParams());
                    continue;
                }
                arr_data.add(v);
            }
            params.put("data", arr_data);
        }
        if (type != null) {
            params.put("type", type);
        }
        if (yAxis != null) {
            params.put("yAxis", yAxis);
        }
        if (color != null) {
            // Sends the color's tag field, not the HashTag itself.
            params.put("color", color.tag);
        }
        if (states != null) {
            // Built inline to the same shape SeriesStates.getParams produces: the states ID plus a
            // hover map carrying hover's own ID and enabled only when set.
            HashMap params_states = new HashMap();
            params_states.put("_wrapperID", states.uniqueID);
            if (states.hover != null) {
                HashMap params_states_hover = new HashMap();
                params_states_hover.put("_wrapperID", states.hover.uniqueID);
                if (states.hover.enabled != null) {
                    params_states_hover.put("enabled", states.hover.enabled);
                }
                params_states.put("hover", params_states_hover);
            }
            params.put("states", params_states);
        }
        if (this.marker != null) {
            params.put("marker", this.marker.getParams());
        }
        if (dashStyle != null) {
            params.put("dashStyle", dashStyle);
        }
        if (animation != null) {
            // Built inline to the same shape as AnimationOptions.getParams; an AnimationOptions
            // with no duration still yields {_wrapperID}.
            HashMap params_animation = new HashMap();
            params_animation.put("_wrapperID", animation.uniqueID);
            if (animation.duration != null) {
                params_animation.put("duration", animation.duration);
            }
            params.put("animation", params_animation);
        }
        if (threshold != null) {
            params.put("threshold", threshold);
        }
        if (step != null) {
            params.put("step", step);
        }
        if (zoneAxis != null) {
            params.put("zoneAxis", zoneAxis);
        }
        if (zones != null) {
            // Same conversion as data: each ColorZone becomes its getParams map, for example
            // {_wrapperID, value: 0}.
            ArrayList arr_zones = new ArrayList();
            for(Object v : zones){
                if (v instanceof HIFoundation) {
                    arr_zones.add(((HIFoundation)(v)).getParams());
                    continue;
                }
                arr_zones.add(v);
            }
            params.put("zones", arr_zones);
        }
        if (lineWidth != null) {
            params.put("lineWidth", lineWidth);
        }
        return params;
    }
}
