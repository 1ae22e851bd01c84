package app

/**
 * Lets a function-typed () -> Unit parameter refresh the main activity (it is recreated).
 */
class RefreshCallback(
    private val source: BaseMainActivity
): () -> Unit {
    override fun invoke() {
        source.recreate()
    }
}
