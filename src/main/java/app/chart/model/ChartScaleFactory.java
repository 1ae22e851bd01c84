/*
 * Produces the ChartRange used as a chart scale for a given anchor direction.
 */
package app.chart.model;

import overlay2.Anchor;

public interface ChartScaleFactory {

    ChartRange createScale(Anchor.Direction direction);

}
