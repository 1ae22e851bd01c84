/*
 * Immutable ChartRange snapshot copied from a ChartRangeSource at construction, together with the
 * source's node; getRange and getStepCount are derived from the stored values on each call.
 */
package app.chart.model;

import chartdata.ChartNode;

public final class ChartRangeImpl implements ChartRange {
    public final float lower;
    public final float upper;
    public final float step;
    public final float base;
    public final float start;
    public final ChartNode parentNode;

    /**
     * Field names differ from the source values they hold: lower takes startValue, base
     * lowerValue, upper baseValue and start upperValue; the getters map them back, so each getX
     * returns the source's xValue.
     */
    public ChartRangeImpl(ChartRangeSource source) {
        this.lower = source.startValue();
        this.base = source.lowerValue();
        this.step = source.stepValue();
        this.upper = source.baseValue();
        this.start = source.upperValue();
        this.parentNode = source.chartNode.asNode();
    }

    @Override
    public final float getUpper() {
        return this.start;
    }

    @Override
    public final float getLower() {
        return this.base;
    }

    @Override
    public final float getBase() {
        return this.upper;
    }

    @Override
    public final float getStart() {
        return this.lower;
    }

    @Override
    public final float getRange() {
        // Upper bound minus base, e.g. upper 100 and base 20 give 80.
        return getUpper() - getBase();
    }

    @Override
    public final int getStepCount() {
        // Counts steps including both ends: lower 0, start 10 and step 2.5 give 10 / 2.5 + 1 = 5,
        // and a fractional quotient rounds up; a zero step with a nonzero span divides to
        // infinity, which the int cast turns into Integer.MAX_VALUE.
        float absDiff = Math.abs(getLower() - getStart());
        return (int) ((float) Math.ceil((absDiff / getStep()) + 1.0f));
    }

    @Override
    public final float getStep() {
        return this.step;
    }
}
