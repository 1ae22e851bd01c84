/*
 * Read-only numeric description of a chart axis: bounds, base, start and step size.
 */
package app.chart.model;

public interface ChartRange {

    float getUpper();
    float getLower();
    float getBase();
    float getStart();
    float getRange();
    int getStepCount();
    float getStep();

}
