package filters

/** The sport filter of the map mode's browse panel (MapModeBrowseFragment keeps one). */
class SportFilter
