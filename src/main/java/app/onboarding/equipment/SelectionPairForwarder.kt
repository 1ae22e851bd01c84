/*
 * Looks up a key's flag in selections, using false if it is missing, and forwards the pair to the
 * callback.
 */
package app.onboarding.equipment

internal class SelectionPairForwarder(
    private val selections: Map<Int, Boolean>,
    private val callback: Function1<Pair<Int, Boolean>, Unit>,
) : Function1<Int, Unit> {
    override fun invoke(key: Int) {
        val value = this.selections[key] ?: false
        this.callback.invoke(Pair(key, value))
    }
}
