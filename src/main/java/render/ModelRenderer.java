/*
 * Contract for drawing one kind of model in a chart, which can also be selected and touched. A
 * renderer receives model updates with the chart model and a value and exposes a value map. It
 * contributes horizontal dimensions during measurement, draws content and foreground for a chart
 * node, and returns its touchable parts.
 */
package render;

import chart.ChartNode;
import ui.dimensions.MutableHorizontalDimensions;
import drawing.CanvasWrapper;
import app.chart.measure.MeasureContext;
import model.ChartModel;
import selection.Selectable;
import touch.Touchable;

import java.util.Collection;
import java.util.HashMap;

public interface ModelRenderer<Model> extends Selectable, Touchable {

    void onModelUpdated(ChartModel chartModel, Model model, Float value);

    HashMap getValueMap();

    void drawForeground(CanvasWrapper canvasWrapper, ChartNode chartItem);

    void updateHorizontalDimensions(MeasureContext measureContext, MutableHorizontalDimensions mutableHorizontalDimensions, ChartNode chartItem);

    void drawContent(CanvasWrapper canvasWrapper, ChartNode chartItem);

    Collection<Touchable> getTouchables();
}
