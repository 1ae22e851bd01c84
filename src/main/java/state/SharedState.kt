package state

/** The state the card list shares between its items; the cards hold one instance. */
class SharedState
