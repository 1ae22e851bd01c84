/*
 * Returns the key paired with its selections value; a key not in the map yields (key, false).
 */
package app.onboarding.equipment

internal class SelectionPairProvider(
    private val selections: Map<Int, Boolean>,
) : Function1<Int, Pair<Int, Boolean>> {
    override fun invoke(key: Int): Pair<Int, Boolean> {
        val value = this.selections[key] ?: false
        return Pair(key, value)
    }
}
