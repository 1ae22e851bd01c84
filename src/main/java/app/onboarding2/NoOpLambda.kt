package app.onboarding2

/**
 * Callback that does nothing.
 */
internal class NoOpLambda : () -> Unit {
    override fun invoke() = Unit

    companion object {
        /**
         * NoOpLambda holds no state, so one shared instance is enough.
         */
        val INSTANCE = NoOpLambda()
    }
}
