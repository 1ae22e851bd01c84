/*
 * Maps a key to a (key, selected) pair, treating keys absent from selections as false.
 */
package app.onboarding.equipment

internal class SelectionPairBuilder(
    private val selections: Map<Int, Boolean>,
) : Function1<Int, Pair<Int, Boolean>> {
    override fun invoke(key: Int): Pair<Int, Boolean> {
        val v = this.selections[key] ?: false
        return Pair(key, v)
    }
}
