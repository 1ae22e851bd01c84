/*
 * A zero-argument function object that calls the stored callback each time it is invoked.
 */
package app.playlist.form

import kotlin.jvm.internal.Lambda

class InvokeCallbackLambda(
    val callback: () -> Unit
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        callback()
    }
}
