/*
 * Function that hands each (key, selected) pair unchanged to the wrapped callback.
 */
package app.onboarding.equipment

internal class PairConsumer(
    private val callback: Function1<Pair<Int, Boolean>, Unit>,
) : Function1<Pair<Int, Boolean>, Unit> {
    override fun invoke(pair: Pair<Int, Boolean>) {
        this.callback.invoke(pair)
    }
}
