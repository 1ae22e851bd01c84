/*
 * Compares two Metric objects by order, smaller first; casting other types throws
 * ClassCastException.
 */
package app.ui;

import com.jalrilia.metric.Metric;

import java.util.Comparator;

public final class MetricValueComparatorB<T> implements Comparator
{
    @Override
    public int compare(final Object lhs, final Object rhs)
    {
        return kotlin.comparisons.ComparisonsKt.compareValues(((Metric) lhs).order, ((Metric) rhs).order);
    }
}
