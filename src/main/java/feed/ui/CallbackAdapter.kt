package feed.ui

/**
 * Wraps a callback and invokes it.
 */
class CallbackAdapter(
    private val callback: () -> Unit,
) : () -> Unit {
    /**
     * Calls the wrapped callback on every invoke and adds no behaviour of its own.
     */
    override fun invoke() {
        callback()
    }
}
