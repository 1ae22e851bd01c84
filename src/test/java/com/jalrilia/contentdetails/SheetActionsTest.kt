package com.jalrilia.contentdetails

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.CoroutineScope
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
            scope = rememberCoroutineScope()
            ModalBottomSheetLayout(sheetState = sheet, sheetContent = { Text("sheet") }) { Text("details") }
        }
        settle()
    }

    private fun settle() = repeat(120) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) }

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
