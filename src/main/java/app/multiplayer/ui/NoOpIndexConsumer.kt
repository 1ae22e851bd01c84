package app.multiplayer.ui

// Function1<Int, Unit>
object NoOpIndexConsumer : (Int) -> Unit {
    /**
     * Ignores the index, for callers that need an (Int) -> Unit but no reaction.
     */
    override fun invoke(index: Int){ /** no-op */ }
}
