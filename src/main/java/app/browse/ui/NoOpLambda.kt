package app.browse.ui

/**
 * Callback that does nothing.
 */
class NoOpLambda : () -> Unit {
    override fun invoke() {}

    /**
     * One shared instance, so every caller passes the same object rather than a fresh no-op each
     * time.
     */
    companion object {
        val INSTANCE = NoOpLambda()
    }
}
