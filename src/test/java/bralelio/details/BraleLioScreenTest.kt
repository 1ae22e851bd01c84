/*
 * Renders BraleLioScreen in a Robolectric activity and reads back every text the Compose semantics
 * tree exposes, so the tests can check what a challenge response puts on screen. viewModel builds
 * the details view model over a real repository and data store whose Retrofit client points at
 * localhost. shownTexts composes the screen, finds the Compose root in the activity's view
 * hierarchy and flattens its semantics tree into a plain list of strings.
 */
package bralelio.details

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import app.api.challenge.ChallengeApi
import app.challenge.ui.BraleLioRepository
import app.core.AuthSessionStore
import app.settings.ApplicationStateHandler
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import com.jalrilia.profile.activities.objectif.details.BraleLioDetailsViewModel
import datasource.BraleLioDataStore
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.TestApp

@RunWith(RobolectricTestRunner::class)
class BraleLioScreenTest {
    /**
     * Depth-first search of the view hierarchy that returns the first view implementing
     * ViewRootForTest, or null when no view in the tree does.
     */
    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun viewModel(): BraleLioDetailsViewModel {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val config = TestApp.config()
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val api = TestApp.retrofit("http://localhost/").create(ChallengeApi::class.java)
        val repository = BraleLioRepository(config, TestApp.monitoring, store, BraleLioDataStore(api, handler, TestApp.monitoring, config, store))
        return BraleLioDetailsViewModel(config, handler, repository)
    }

    private fun shownTexts(response: BraleLioResponse, viewModel: BraleLioDetailsViewModel): List<String> {
        // setup() drives the activity to resumed, so setContent attaches the composition to a live
        // window.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { BraleLioScreen(NavController(activity), response, viewModel) }
        // Running the main looper lets the first composition finish before the semantics tree is
        // read.
        ShadowLooper.idleMainLooper()

        // Flattens the tree with each parent before its children; a node may carry several text
        // entries, and a node with none contributes nothing.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(findRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
    }

    @Test
    fun theDetailsShowTheChallengeTheRouteHandsOver() {
        val viewModel = viewModel()
        // Among these arguments, 40, 345 and 17 are the values the assertion below looks for on
        // screen, the 40 shown as "40 %".
        val response = BraleLioResponse(3, "distance", 100f, 40, 40f, "2030-01-01 00:00:00", "2026-01-01 00:00:00", 40000, 345, 7200, 17)

        val texts = shownTexts(response, viewModel)
        // The failure message is the whole text list, so a failing run shows what was actually
        // rendered.
        assertTrue(texts.toString(), texts.contains("345") && texts.contains("17") && texts.contains("40 %"))
        // The screen hands the response to the view model, whose challengeResponse then equals it.
        assertTrue(viewModel.challengeResponse.value == response)
    }

    @Test
    fun aCaloriesCardShowsTheBurntCaloriesInKcal() {
        // The 500 and 200 among these arguments are the figures the assertion expects to see
        // followed by " kcal".
        val response = BraleLioResponse(4, "calories", 500f, 40, 200f, "2030-01-01 00:00:00", "2026-01-01 00:00:00", 40000, 200, 7200, 17)

        val texts = shownTexts(response, viewModel())
        // The achieved calories carry the same unit as the objective beside them.
        assertTrue(texts.toString(), texts.contains("200 kcal") && texts.contains("500 kcal"))
    }
}
