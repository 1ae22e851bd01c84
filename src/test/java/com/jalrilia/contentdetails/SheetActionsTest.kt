package com.jalrilia.contentdetails

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The content details sheet: an action picks its modal, then the sheet opens on it. */
@OptIn(ExperimentalMaterialApi::class)
@RunWith(RobolectricTestRunner::class)
class SheetActionsTest {
    private lateinit var sheet: ModalBottomSheetState
    private lateinit var scope: CoroutineScope
    private val modal = mutableStateOf<ModalSelected>(ModalSelected.Empty)

    @Before
    fun showDetailsWithSheet() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // As the details screen builds it: the sheet rests hidden or fully expanded.
            sheet = rememberModalBottomSheetState(
                ModalBottomSheetValue.Hidden,
                confirmValueChange = NotHalfExpandedPredicate::test,
                skipHalfExpanded = true
            )
            scope = CoroutineScope(rememberCoroutineScope().coroutineContext + Dispatchers.Main + clock)
            ModalBottomSheetLayout(sheetState = sheet, sheetContent = { Text("sheet") }) { Text("details") }
        }
        settle()
    }

    // The actions run on the main looper and this clock: Compose keeps its main-thread dispatcher and
    // frame clock from the first test that drew, and an earlier test can leave them waiting forever.
    private val clock = BroadcastFrameClock()
    private var frameTime = 0L

    private fun settle() = repeat(120) {
        frameTime += 16_000_000L
        clock.sendFrame(frameTime)
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    @Test
    fun downloadClearsTheLoaderAndOpensTheDownloadModal() {
        val loading = mutableStateOf(true)
        DownloadClickAction(sheet, scope, loading, modal).invoke()
        settle()
        assertFalse(loading.value)
        assertEquals(ModalSelected.Download, modal.value)
        assertEquals(ModalBottomSheetValue.Expanded, sheet.currentValue)
    }

    @Test
    fun screenProjectionOpensTheDeviceSelection() {
        ScreenProjectionOpenLambda(modal, scope, sheet).invoke()
        settle()
        assertEquals(ModalSelected.ScreenProjectionDeviceSelection, modal.value)
        assertEquals(ModalBottomSheetValue.Expanded, sheet.currentValue)
    }
}
