/*
 * Collects a chart's option objects and flattens them through getParams into one nested map for
 * the chart view. List setters copy their argument into a new ArrayList, so later changes to the
 * caller's list are not seen. setChart also registers updateObserver on the chart options it
 * receives.
 */
package chartoptions;

import com.highsoft.highcharts.core.HIFoundation;

import highcharts.options.DateTimeAxis;
import highcharts.options.MarkerOptions2;
import highcharts.options.SeriesOptions;
import highcharts.options.TitleOptions;
import highcharts.options.ValueAxis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The options a chart view is given: the chart-level options, the x and y axes and the series.
 * Each setter stores its value, then sets the changed flag before notifying observers.
 */
public final class ChartOptions extends HIFoundation {

    public final void setChart(highcharts.options.ChartOptions chart) {
        this.chart = chart;
        // The chart must not be null, since addObserver is called on it after the field is set.
        chart.addObserver(updateObserver);
        setChanged();
        notifyObservers();
    }

    public highcharts.options.ChartOptions chart;

    public final void setXAxis(List<DateTimeAxis> xAxis) {
        // A copy, so the caller's list and this field can change independently.
        this.xAxis = new ArrayList<>(xAxis);
        setChanged();
        notifyObservers();
    }

    public ArrayList<DateTimeAxis> xAxis;

    public final void setYAxis(List<ValueAxis> yAxis) {
        this.yAxis = new ArrayList<>(yAxis);
        setChanged();
        notifyObservers();
    }

    public ArrayList<ValueAxis> yAxis;

    public final void setSeries(List<SeriesOptions> series) {
        this.series = new ArrayList<>(series);
        setChanged();
        notifyObservers();
    }

    public ArrayList<SeriesOptions> series;

    public final void setTitle(TitleOptions title) {
        this.title = title;
        setChanged();
        notifyObservers();
    }

    public TitleOptions title;

    /** The legend, tooltip, credits, navigation and exporting parts, each only switched on or off. */
    public MarkerOptions2 legend, tooltip, credits, navigation, exporting;

    public final void setLegend(MarkerOptions2 legend) { this.legend = legend; setChanged(); notifyObservers(); }

    public final void setTooltip(MarkerOptions2 tooltip) { this.tooltip = tooltip; setChanged(); notifyObservers(); }

    public final void setCredits(MarkerOptions2 credits) { this.credits = credits; setChanged(); notifyObservers(); }

    public final void setNavigation(MarkerOptions2 navigation) { this.navigation = navigation; setChanged(); notifyObservers(); }

    public final void setExporting(MarkerOptions2 exporting) { this.exporting = exporting; setChanged(); notifyObservers(); }

    /**
     * Omits null fields; the axes and series are lists of their own maps.
     */
    @Override
    public final HashMap getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Tags the map with this object's inherited uniqueID.
        params.put("_wrapperID", this.uniqueID);
        if (chart != null) {
            params.put("chart", chart.getParams());
        }
        if (xAxis != null) {
            params.put("xAxis", mapsOf(xAxis));
        }
        if (yAxis != null) {
            params.put("yAxis", mapsOf(yAxis));
        }
        if (series != null) {
            params.put("series", mapsOf(series));
        }
        // Parallel arrays: keys[i] names parts[i]. A new part needs its key at the same index, or
        // it is stored under the wrong name.
        HIFoundation[] parts = {title, legend, tooltip, credits, navigation, exporting};
        String[] keys = {"title", "legend", "tooltip", "credits", "navigation", "exporting"};
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != null) {
                params.put(keys[i], parts[i].getParams());
            }
        }
        return params;
    }

    /**
     * Maps each element through getParams in list order. An empty list still yields an empty list
     * under its key, and a null element throws NullPointerException.
     */
    private static ArrayList<Object> mapsOf(List<? extends HIFoundation> options) {
        ArrayList<Object> maps = new ArrayList<>();
        for (HIFoundation option : options) {
            maps.add(option.getParams());
        }
        return maps;
    }
}
