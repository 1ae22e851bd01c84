package ergometers

/**
 * An ergometer whose flat slope is 5 (its slope scale is offset): the play manager resets it to 5 at the end of a training.
 * A kind of equipment the play manager checks for; no driver of this tree is of this kind.
 */
interface OffsetSlopeErgometer
