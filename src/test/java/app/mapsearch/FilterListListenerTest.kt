/*
 * Drives FilterListListener with a real ModalBottomSheetState and coroutine scope captured from
 * inside the composition, the only place rememberModalBottomSheetState and rememberCoroutineScope
 * can be called. A non-empty filter list should show the sheet and store the list in the selected
 * state; an empty list should hide the sheet and keep the earlier selection.
 */
package app.mapsearch

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createComposeRule
import app.filter.ui.FilterFactory
import com.jalrilia.filter.Filter
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

@OptIn(ExperimentalMaterialApi::class)
@RunWith(RobolectricTestRunner::class)
class FilterListListenerTest {
    /**
     * Order 0 puts the host activity in place before the compose rule at order 1 starts.
     */
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun aFilterClickOpensTheSheetOnTheClickedFiltersAndASecondClickClosesIt() {
        val selected = mutableStateOf<List<Filter>>(emptyList())
        // lateinit because both are assigned inside setContent, so the listener can only be built
        // after setContent has composed.
        lateinit var sheet: ModalBottomSheetState
        lateinit var scope: CoroutineScope
        compose.setContent {
            sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
            scope = rememberCoroutineScope()
            ModalBottomSheetLayout(sheetContent = { Text("filters") }, sheetState = sheet) { Text("map") }
        }
        val clicked = listOf<Filter>(FilterFactory.createDurationFilter())
        val listener = FilterListListener(scope, sheet, selected)

        // runOnIdle calls the listener on the main thread once composition is idle; waitForIdle
        // then lets the sheet's animation settle before isVisible is read.
        compose.runOnIdle { listener(clicked) }
        compose.waitForIdle()
        assertTrue(sheet.isVisible)
        assertEquals(clicked, selected.value)

        compose.runOnIdle { listener(emptyList()) }
        compose.waitForIdle()
        assertFalse(sheet.isVisible)
        // The empty click hides the sheet but leaves the selection as it was.
        assertEquals(clicked, selected.value)
    }
}
