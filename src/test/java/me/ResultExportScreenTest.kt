package me

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.StateRestorationTester
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.jalrilia.trainingLog.ResultExportTrainingNav
import com.ramcosta.composedestinations.result.ResultBackNavigator
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

/** The export sheet of the training log: the platforms checked are the ones exported, also after the screen is rebuilt from saved state. */
@RunWith(RobolectricTestRunner::class)
class ResultExportScreenTest {
    @get:Rule(order = 0) val hostActivity = HostActivityRule()
    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun aPlatformCheckedBeforeARotationIsStillExported() {
        val exported = mutableListOf<String>()
        val back = object : ResultBackNavigator<ResultExportTrainingNav> {
            override fun navigateBack(result: ResultExportTrainingNav, onlyIfResumed: Boolean) { exported += result.platforms }
            override fun setResult(result: ResultExportTrainingNav) {}
            override fun navigateBack(onlyIfResumed: Boolean) {}
        }
        val restoration = StateRestorationTester(compose)
        restoration.setContent { ResultExportScreen(ResultExportTrainingNav("strava|garmin"), back) }

        compose.onAllNodes(isToggleable())[0].performClick()
        // The device rotates: the sheet is rebuilt from its saved state.
        restoration.emulateSavedInstanceStateRestore()
        compose.onAllNodes(isToggleable())[0].assertIsOn()
        // app.ui.Button shows its label uppercased.
        compose.onNodeWithText("Export", ignoreCase = true).performClick()

        assertEquals(listOf("strava"), exported)
    }
}
