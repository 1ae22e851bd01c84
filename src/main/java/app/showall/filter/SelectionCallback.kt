/*
 * Wraps a FilterEvent handler as a named function type that forwards each event unchanged.
 */
package app.showall.filter

import events.FilterEvent

class SelectionCallback(
    val callback: (FilterEvent) -> Unit
) : (FilterEvent) -> Unit {
    override fun invoke(filterEvent: FilterEvent) {
        callback(filterEvent)
    }
}
