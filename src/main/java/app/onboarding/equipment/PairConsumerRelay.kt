/*
 * Relays each incoming (key, selected) pair directly to the wrapped callback.
 */
package app.onboarding.equipment

internal class PairConsumerRelay(
    private val callback: Function1<Pair<Int, Boolean>, Unit>,
) : Function1<Pair<Int, Boolean>, Unit> {
    override fun invoke(pair: Pair<Int, Boolean>) {
        this.callback.invoke(pair)
    }
}
