package app.contentdetail

import app.core.TrainingMode

/** Lambda that emits TrainingMode.CHALLENGE to onChallengeSelected. */
class ChallengeSelectedLambda(
    private val onChallengeSelected: (TrainingMode) -> Unit
) : () -> Unit {
    /**
     * Adapts the selection callback to a no-argument click that always passes CHALLENGE.
     */
    override fun invoke() {
        onChallengeSelected(TrainingMode.CHALLENGE)
    }
}
