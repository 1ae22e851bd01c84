/*
 * Wraps onDismiss in a no-argument action that forwards each call to it.
 */
package app.ui

import kotlin.jvm.internal.Lambda

internal class UnitCallbackAction(private val onDismiss: () -> Unit) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onDismiss()
    }
}
