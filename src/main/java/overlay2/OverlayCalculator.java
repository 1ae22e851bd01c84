/*
 * Declares what an overlay computes on a chart canvas: lines and curves between a start and an end
 * point, and segments from an anchor point using mutable horizontal dimensions. It also declares
 * width and height measurement against a container size, plus visible, enabled and selectable
 * checks. The collection results are raw ArrayList and List, so their element types are left to
 * implementations.
 */
package overlay2;

import java.util.ArrayList;
import java.util.List;

import app.chart.measure.DensityScope;

import app.chart.measure.MeasureContext;

import drawing.CanvasWrapper;

import options.Options;

import geometry.Point;

import ui.dimensions.HorizontalDimensions;

import ui.dimensions.MutableHorizontalDimensions;

public interface OverlayCalculator {

    ArrayList computeLines(CanvasWrapper canvasWrapper, Point startPoint, Point endPoint);

    List computeSegments(
            MeasureContext measureContext,
            MutableHorizontalDimensions mutableHorizontalDimensions,
            Point anchorPoint
    );

    ArrayList computeCurves(
            CanvasWrapper canvasWrapper,
            Point startPoint,
            Point endPoint
    );

    boolean isVisible(MeasureContext measureContext);

    float measureWidth(
            DensityScope densityScope,
            HorizontalDimensions horizontalDimensions,
            float containerWidth
    );

    float measureHeight(
            DensityScope densityScope,
            HorizontalDimensions horizontalDimensions,
            float containerHeight
    );

    boolean isEnabled(CanvasWrapper canvasWrapper);

    boolean isSelectable(MeasureContext measureContext);

    final class CalculatorDefaults {

        // Each set bit of mask replaces the matching argument with its default value.
        public static Options createDefault(int first, int second, int mask, boolean flag) {
            // For example, mask 5 with first 7, second 9 and flag false gives Options(1, 9, true,
            // false); the fourth argument is always false.
            return new Options(
                    ((mask & 1) != 0) ? 1 : first,
                    ((mask & 2) != 0) ? 0 : second,
                    ((mask & 4) != 0) || flag,
                    false
            );
        }
    }
}
