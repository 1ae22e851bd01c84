// Stand-in for androidx.tv:tv-foundation (1.0.0-alpha10 API), which no registry here serves: see
// lazy/list/TvLazyList.kt.
package androidx.tv.foundation

/**
 * Where a focused item settles in a TV list: its childFraction point is brought to the
 * parentFraction point of the list.
 */
class PivotOffsets(
    val parentFraction: Float = 0.3f,
    val childFraction: Float = 0f,
) {
    init {
        require(parentFraction in 0f..1f && childFraction in 0f..1f) { "Pivot fractions must be within 0 and 1" }
    }
}
