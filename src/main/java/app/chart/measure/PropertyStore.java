/*
 * Contract for keyed storage and lookup, plus a width setter.
 */
package app.chart.measure;

public interface PropertyStore {
    void setValue(Object key, Object value);

    boolean containsKey(String key);

    Object get();

    void setWidth(Float width);

    Object lookup(String key);
}
