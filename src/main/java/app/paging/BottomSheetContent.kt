/*
 * Sheet payload: either empty, or carrying a JalriliaSport for a sport sheet.
 */
package app.paging

import com.jalrilia.training.JalriliaSport

sealed class BottomSheetContent {
    object EmptyContent : BottomSheetContent()
    data class SportSheetContent(val currentSport: JalriliaSport) : BottomSheetContent()
}
