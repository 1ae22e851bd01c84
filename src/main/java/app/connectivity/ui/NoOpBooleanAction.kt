/*
 * A shared do-nothing Boolean callback, ConnectivityBanner's default listener.
 */
package app.connectivity.ui

internal class NoOpBooleanAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }

    companion object {
        val instance = NoOpBooleanAction()
    }
}
