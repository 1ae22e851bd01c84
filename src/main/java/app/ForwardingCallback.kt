/*
 * Adapts an OpenLinkAction to a plain () -> Unit, running it on each invoke.
 */
package app

@Suppress("PrivatePropertyName")
class ForwardingCallback(
    callback: OpenLinkAction
): () -> Unit {
    private val callback: () -> Unit = callback

    override fun invoke() {
        callback()
    }
}
