/*
 * Forwards every (key, selected) pair it receives, unchanged, to the wrapped callback.
 */
package app.onboarding.equipment

internal class PairConsumerForwarder(
    private val callback: Function1<Pair<Int, Boolean>, Unit>,
) : Function1<Pair<Int, Boolean>, Unit> {
    override fun invoke(pair: Pair<Int, Boolean>) {
        this.callback.invoke(pair)
    }
}
