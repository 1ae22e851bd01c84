/*
 * Turns a Boolean callback into a no-argument action that always passes true.
 */
package com.jalrilia.contentdetails

class BooleanCallbackAction(
    private val callback: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        callback(true)
    }
}
