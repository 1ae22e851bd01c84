/*
 * Sends the callback a (key, flag) pair, where the flag comes from selections and is false for
 * absent keys.
 */
package app.onboarding.equipment

internal class SelectionPairDispatcher(
    private val selections: Map<Int, Boolean>,
    private val callback: Function1<Pair<Int, Boolean>, Unit>,
) : Function1<Int, Unit> {
    override fun invoke(key: Int) {
        val value = this.selections[key] ?: false
        this.callback.invoke(Pair(key, value))
    }
}
