package app.filter.ui

/**
 * Holds the state of a filter together with the class of that state.
 */
class FilterStateHolder<S>(
    val stateType: Class<*>,
    val state: S
)
