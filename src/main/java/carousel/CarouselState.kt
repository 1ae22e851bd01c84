package carousel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue

/**
 * The page a [Carousel] shows, and which way it last moved (the transition runs backward after a
 * move to the previous page). [pageCount] counts the holds on auto scroll: [AutoScrollEffect]
 * waits while it is above zero.
 */
class CarouselState(initialPage: Int = 0) {
    var currentPage by mutableIntStateOf(initialPage)

    var pageCount by mutableIntStateOf(0)

    var isMovingBackward by mutableStateOf(false)
        private set

    /** Moves on to the page after the current one, wrapping after the last of [pageCount] pages. */
    fun scrollToPage(pageCount: Int) {
        if (pageCount == 0) return
        isMovingBackward = false
        currentPage = Math.floorMod(currentPage + 1, pageCount)
    }

    /** Moves back to the page before the current one, wrapping before the first. */
    fun scrollToPreviousPage(pageCount: Int) {
        if (pageCount == 0) return
        isMovingBackward = true
        currentPage = Math.floorMod(currentPage - 1, pageCount)
    }

    companion object {
        val Saver: Saver<CarouselState, Int> = Saver(
            save = { it.currentPage },
            restore = { CarouselState(it) }
        )
    }
}
