package app.onboarding

/**
 * Generates toggle callback for list items
 * @param onItemsChanged Callback to update the selected item
 */
internal class PairToggleLambda(
    private val onItemsChanged: (Pair<Int, Boolean>) -> Unit,
    private val item: Pair<Int, Boolean>
) : (Boolean) -> Unit {
    /**
     * Keeps the item's index, drops its old flag and sends the new one, so (3, false) with true
     * sends (3, true).
     */
    override fun invoke(value: Boolean) = onItemsChanged(item.first.to(value))
}
