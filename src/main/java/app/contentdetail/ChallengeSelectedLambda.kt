package app.contentdetail

import app.core.ActivityType2

/** Lambda that emits ActivityType2.CHALLENGE to onChallengeSelected. */
class ChallengeSelectedLambda(
    private val onChallengeSelected: (ActivityType2) -> Unit
) : () -> Unit {
    /**
     * Adapts the selection callback to a no-argument click that always passes CHALLENGE.
     */
    override fun invoke() {
        onChallengeSelected(ActivityType2.CHALLENGE)
    }
}
