/*
 * Builds a (key, value) pair from selections, using false when the key has no entry.
 */
package app.onboarding.equipment

internal class SelectionPairFactory(
    private val selections: Map<Int, Boolean>,
) : Function1<Int, Pair<Int, Boolean>> {
    override fun invoke(key: Int): Pair<Int, Boolean> {
        val value = this.selections[key] ?: false
        return Pair(key, value)
    }
}
