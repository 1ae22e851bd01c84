/*
 * Composes two parts of the training report from hand-built data and checks what appears. The
 * first test parses a TrainingDetailsModel and a session model from JSON with Gson and composes
 * TrainingDetailsContent2 with true as its second argument. It checks that the speed figures show,
 * that no "Selected" text appears, and that tapping them navigates nowhere. The second test feeds
 * showHeartRateZones from a Compose state and checks that zone 1's percentage is recomputed when
 * that state is replaced.
 */
package me

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavOptionsBuilder
import app.dto.HeartRatesZones
import app.dto.TrainingDetailsSessionModel
import com.jalrilia.api.helper.model.me.BpmPercent
import com.google.gson.Gson
import com.jalrilia.training.TrainingDetailsModel
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

/** A Plus member's training report shows a metric's chart and figures as they are: no tick over them, and a tap opens nothing; a heart-rate zone row follows its zone. */
@RunWith(RobolectricTestRunner::class)
class TrainingReportChartsTest {
    @get:Rule(order = 0) val hostActivity = HostActivityRule()
    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun aPlusMembersChartsAreShownAsTheyAre() {
        val opened = mutableListOf<Named>()
        val navigator = object : NavigationController {
            // Every navigation is recorded, so an empty list proves the tap opened nothing.
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) { opened += destination }
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        val trio = """{"avg":27.7,"max":30,"min":25}"""
        // $trio fills speed with its avg, max and min, while every other metric is an empty
        // object.
        val training = Gson().fromJson("""{"id":100003,"duration":2600,"speed":$trio,"power":{},"cadence":{},"heart_rate":{},"altitude":{}}""", TrainingDetailsModel::class.java)
        val details = Gson().fromJson("""{"training_data":[{"position":0,"speed":25},{"position":1300,"speed":30}],"ppr":[]}""", TrainingDetailsSessionModel::class.java)
        compose.setContent { TrainingDetailsContent2(training, true, navigator)(details) }

        compose.onNodeWithText("Speed average").assertExists()
        compose.onNodeWithText("Selected").assertDoesNotExist()
        compose.onNodeWithText("Speed average").performClick()
        assertEquals(emptyList<Named>(), opened)
    }

    @Test
    fun aZoneRowFollowsItsZoneWhenTheSessionDataChanges() {
        val bands = listOf(BpmPercent(100, 50), BpmPercent(130, 65))
        val zones = mutableStateOf(HeartRatesZones(900, 0, 0, 0, 0, bands))
        // Zone 1 holds 900 s of a 3600 s session: 900 / 3600 = 25 %.
        compose.setContent { showHeartRateZones(1, zones.value, 3600.0) }
        compose.onNodeWithText("25 %").assertExists()

        // The session's data arrives again, now with twice the time in zone 1.
        zones.value = HeartRatesZones(1800, 0, 0, 0, 0, bands)
        // The new state has 1800 s in zone 1, so 1800 / 3600 = 50 % is expected once waitForIdle
        // lets the row recompose.
        compose.waitForIdle()

        compose.onNodeWithText("50 %").assertExists()
    }
}
