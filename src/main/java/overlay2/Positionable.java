/*
 * Combines Selectable and Touchable with hooks to attach to a measure context and mutable
 * horizontal dimensions, update bounds from any number of RectF values, and react to selection and
 * deselection on a canvas.
 */
package overlay2;

import android.graphics.RectF;

import app.chart.measure.MeasureContext;

import drawing.CanvasWrapper;

import ui.dimensions.MutableHorizontalDimensions;

import selection.Selectable;

import touch.Touchable;

public interface Positionable<Position extends Anchor> extends Selectable, Touchable {
    void attachTo(MeasureContext measureContext, MutableHorizontalDimensions mutableHorizontalDimensions);

    void updateBounds(RectF... bounds);

    void onSelected(CanvasWrapper canvasWrapper);

    void onDeselected(CanvasWrapper canvasWrapper);
}
