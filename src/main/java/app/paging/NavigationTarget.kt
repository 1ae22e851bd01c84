package app.paging

/**
 * Where a screen's state asks to navigate next; None while nothing is pending.
 */
sealed class NavigationTarget {
    object None : NavigationTarget()
}
