/*
 * Orders Metric objects by the comparator given at construction, falling back to name() only on a
 * tie; compareValues puts a null name first, and non-Metric arguments throw ClassCastException.
 */
package app.ui;

import com.jalrilia.metric.Metric;

import java.util.Comparator;

public final class MetricNameTieBreakerA<T> implements Comparator
{
    public final Comparator comparator;

    public MetricNameTieBreakerA(final MetricValueComparatorA comparator)
    {
        this.comparator = comparator;
    }

    @Override
    public int compare(final Object lhs, final Object rhs)
    {
        final int compare = this.comparator.compare(lhs, rhs);
        if (compare != 0) {
            return compare;
        }
        return kotlin.comparisons.ComparisonsKt.compareValues(((Metric) lhs).name(), ((Metric) rhs).name());
    }
}
