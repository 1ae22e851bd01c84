/*
 * Invoked with a key, passes onResult that key paired with its mapped Boolean, or false when the
 * key is absent.
 */
package app.onboarding.equipment

class BooleanMapLookup(
    private val valueMap: Map<Int, Boolean>,
    private val onResult: (Pair<Int, Boolean>) -> Unit
) : (Int) -> Unit {
    
    override operator fun invoke(key: Int) {
        val value = valueMap.get(key) ?: false
        val event = Pair(key, value)
        onResult(event)
    }
}
