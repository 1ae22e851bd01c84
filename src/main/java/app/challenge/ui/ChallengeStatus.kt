package app.challenge.ui

/** Where a personal challenge (BraleLio) stands: running, reached, or ended unreached. */
enum class ChallengeStatus {
    ACTIVE,
    SUCCESS,
    FAIL,
}
