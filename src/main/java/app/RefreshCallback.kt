package app

/**
 * Lets a function-typed () -> Unit parameter trigger EquipmentSession.refresh.
 */
class RefreshCallback(
    private val source: EquipmentSession
): () -> Unit {
    override fun invoke() {
        source.refresh()
    }
}
