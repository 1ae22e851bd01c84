package events

/** The base of the filter options a filter screen hands on when one is picked. */
abstract class FilterEvent
