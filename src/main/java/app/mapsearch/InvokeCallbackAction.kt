/*
 * Action that calls navigateBack on the given NavigationController when invoked.
 */
package app.mapsearch

import navigation.NavigationController

internal class InvokeCallbackAction(
    private val callback: NavigationController,
): () -> Unit {
    override fun invoke(): Unit {
        callback.navigateBack()
    }
}
