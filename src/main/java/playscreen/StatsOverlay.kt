package playscreen

/** The play screen's overlay of live stats; the play manager holds none until one is shown. */
class StatsOverlay
