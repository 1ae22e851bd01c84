package app.showall.filter

import events.FilterEvent
import kotlin.jvm.internal.Ref

class RefValueCallback(
    val onResult: (FilterEvent) -> Unit,
    val valueRef: Ref.ObjectRef<Any>,
) : () -> Unit {

    /**
     * Reads the element at call time, so writes to the reference made after construction are
     * passed on.
     */
    override fun invoke() {
        val value: Any? = valueRef.element
        // Passes the current reference value on without a type check.
        @Suppress("UNCHECKED_CAST")
        (onResult as (Any?) -> Unit).invoke(value)
    }
}
