/*
 * Each invocation runs the computation, records its result in the store under key, and returns it.
 */
package app.chart.measure

internal class CachedLambda(val computation: ComputeSource, val store: PropertyStore, val key: String) : () -> Any {
    override fun invoke(): Any {
        val value = computation.invoke()
        store.setValue(key, value)
        return value
    }
}
