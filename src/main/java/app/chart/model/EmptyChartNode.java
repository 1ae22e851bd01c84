/*
 * ChartNode placeholder that draws nothing: every padding, margin and spacing is zero, the stroke
 * width is fixed at 1, the point series is Kotlin's shared empty list and the style is the
 * EmptyStyle singleton.
 */
package app.chart.model;

import chartdata.ChartEntry;
import chartdata.ChartNode;

import chartstyle.EmptyStyle;

import java.util.List;

import kotlin.collections.EmptyList;

public final class EmptyChartNode implements ChartNode {
    public final EmptyList emptyPoints = EmptyList.INSTANCE;
    public final float strokeWidth;

    public EmptyChartNode() {
        strokeWidth = 1.0F;
    }

    @Override
    public ChartNode asNode() {
        return this;
    }

    @Override
    public int getId() {
        // Every instance shares EmptyList.INSTANCE, so all empty nodes report the same id.
        return getPoints().hashCode();
    }

    @Override
    public float getTopPadding() {
        return 0f;
    }

    @Override
    public float getBottomPadding() {
        return 0f;
    }

    @Override
    public float getLeftPadding() {
        return 0f;
    }

    @Override
    public float getRightPadding() {
        return 0f;
    }

    @Override
    public float getMargin() {
        return 0f;
    }

    @Override
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public float getSpacing() {
        return 0f;
    }

    @Override
    public List<List<ChartEntry>> getPoints() {
        return this.emptyPoints;
    }

    @Override
    public EmptyStyle getDefaultStyle() {
        return EmptyStyle.INSTANCE;
    }
}
