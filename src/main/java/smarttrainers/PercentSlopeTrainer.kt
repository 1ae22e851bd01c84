package smarttrainers

/**
 * A smart trainer that takes the slope as a percent of its range: coaching levels map to it directly.
 * A kind of equipment the play manager checks for; no driver of this tree is of this kind.
 */
interface PercentSlopeTrainer
