/*
 * Notifies the callback with the key paired with its selections flag, or with false when the map
 * lacks the key.
 */
package app.onboarding.equipment

internal class SelectionPairNotifier(
    private val selections: Map<Int, Boolean>,
    private val callback: Function1<Pair<Int, Boolean>, Unit>,
) : Function1<Int, Unit> {
    override fun invoke(key: Int) {
        val value = this.selections[key] ?: false
        this.callback.invoke(Pair(key, value))
    }
}
