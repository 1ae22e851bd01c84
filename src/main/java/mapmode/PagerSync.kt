package mapmode

/**
 * Keeps view pager in sync and reschedules auto scroll.
 */
internal class PagerSync(
    private val fragment: MapModeTrainingFragment3,
) : Runnable {
    override fun run() {
        fragment.binding.viewPager.currentItem = fragment.scrollIndex
        // Auto-scroll is re-armed only while it is still enabled. Otherwise the pager just jumps
        // to scrollIndex.
        if (fragment.autoScrollRunning) {
            fragment.scheduleAutoScroll()
        }
    }
}
