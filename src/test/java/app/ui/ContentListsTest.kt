/*
 * Renders two content lists in the app theme and checks their tap callbacks. Top10List ranks
 * trainings from 1 in list order, and tapping a rank reports that training. CountryList reports
 * the tapped option.
 */
package app.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.filter.ui.CountryOption
import app.state.UserContext
import app.ui.theme.AppTheme
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaSport
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

@RunWith(RobolectricTestRunner::class)
class ContentListsTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    /**
     * Builds a minimal scenic cycling training whose title and id vary.
     */
    private fun training(id: Int) = TrainingState(
        id = id, sport = JalriliaSport.CYCLING, title = "Route $id", contentType = ContentType.SCENIC,
        thumbnail = null, duration = 600, distance = 0, author = null, elevation = 0f
    )

    @Test
    fun topTenRanksItsTrainingsFromOneAndReportsTheTappedOne() {
        val trainings = listOf(training(7), training(9))
        var opened: TrainingState? = null
        compose.setContent {
            AppTheme.ProvideTheme { Top10List(UserContext(), listVideoTop10 = trainings, onCardClicked = { opened = it }) }
        }
        // Ranks start at 1, not 0.
        compose.onNodeWithText("1").assertExists()
        // The second rank belongs to the second training, so that training is reported.
        compose.onNodeWithText("2").performClick()
        assertEquals(trainings[1], opened)
    }

    @Test
    fun aCountryOfTheListReportsItselfWhenTapped() {
        // Reuses existing string and drawable resources, so the row shows known text.
        val country = CountryOption(id = 3, titleRes = R.string.save, backgroundRes = app.R.drawable.ic_clock, key = "fr")
        var picked: CountryOption? = null
        compose.setContent { AppTheme.ProvideTheme { CountryList(listOf(country), onCountryClick = { picked = it }) } }
        // The country row shows its title resource's text, so the tap targets it.
        compose.onNodeWithText(ApplicationProvider.getApplicationContext<android.app.Application>().getString(R.string.save)).performClick()
        assertEquals(country, picked)
    }
}
