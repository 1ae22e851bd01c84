/*
 * Wraps a pair callback as a function object that passes each pair straight through.
 */
package app.onboarding.equipment

class ForwardPairLambda(
    val callback: (Pair<String, Boolean>) -> Unit
) :
    (Pair<String, Boolean>) -> Unit {
    override fun invoke(p1: Pair<String, Boolean>) {
        callback(p1)
    }
}
