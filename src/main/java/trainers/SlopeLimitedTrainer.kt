package trainers

/**
 * A trainer whose slope is limited to 15%: coaching levels map to that range.
 * A kind of equipment the play manager checks for; no driver of this tree is of this kind.
 */
interface SlopeLimitedTrainer
