/*
 * Adapts a fixed pair to a string callback, ignoring the string.
 */
package app.onboarding.equipment

class DeliverPairLambda(
    val callback: (Pair<String, Boolean>) -> Unit,
    val pair: Pair<String, Boolean>
) :
    (String) -> Unit {
    override fun invoke(p1: String) {
        callback(pair)
    }
}
