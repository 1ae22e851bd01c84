/*
 * Composes the multiplayer invitation list against a MultiplayerInvitationsViewModel whose load
 * state is preset to two followers. The first test drives PlanningListBuilder inside a LazyColumn
 * and follows the MultiplayerPlanningState holder as followers are tapped, one tap at a time. The
 * second test composes the whole MultiplayerPlanningScreen with one follower already invited and
 * checks what its DONE button hands back.
 */
package multiplayer.planning

import android.content.Context
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import app.ResourcePaginated
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.feed.SocialApi
import app.feed.UserRepository
import app.settings.ApplicationStateHandler
import app.ui.theme.AppTheme
import com.jalrilia.UiState
import com.jalrilia.common.AuthorUiState
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerInvitationsViewModel
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState
import com.ramcosta.composedestinations.result.ResultBackNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestApp
import testing.HostActivityRule

/** The planning screen's invitation list: ticking followers builds the invited ids, all of them invites every follower; those invited stay as the list loads. */
@RunWith(RobolectricTestRunner::class)
class PlanningListBuilderTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    /**
     * Builds the view model by hand from the test app's Retrofit, monitoring and config, with
     * session state kept in a private "session" preferences file. The API's base URL is localhost.
     */
    private fun model(): MultiplayerInvitationsViewModel {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val repository = UserRepository(TestApp.retrofit("http://localhost/").create(SocialApi::class.java), TestApp.monitoring,
            TestApp.config(), AuthSessionStore(preferences, handler), handler, DeviceIdentifierProvider(context, preferences))
        val model = MultiplayerInvitationsViewModel(repository, handler, TestApp.config())
        // The list is drawn from this preset state: Ann with id 1 and Bob with id 2.
        model.loadState.value = UiState.Success(ResourcePaginated(data = listOf(
            AuthorUiState(1, "ann", "Ann A", null, null), AuthorUiState(2, "bob", "Bob B", null, null))))
        return model
    }

    @Test
    fun tickingEveryFollowerInvitesAllOfThem() {
        val model = model()
        val planning = MultiplayerPlanningState()
        // The assertions read holder.value, where the builder puts each new planning state.
        val holder = mutableStateOf(planning)

        compose.setContent {
            val authors = model.loadStateFlow.collectAsState()
            AppTheme.ProvideTheme {
                LazyColumn { PlanningListBuilder(mutableStateOf(false), authors, model, holder, planning)(this) }
            }
        }
        compose.onNodeWithText("Bob B").performClick()
        // Bob alone is one of the two loaded followers, so not all of them are invited.
        assertEquals(listOf(2), holder.value.invitedUserIds)
        assertFalse(holder.value.inviteAllMyFollowers)
        compose.onNodeWithText("Ann A").performClick()
        // Ann's id 1 comes after Bob's 2, so the ids keep tap order. With both loaded followers
        // ticked, inviteAllMyFollowers turns on.
        assertEquals(listOf(2, 1), holder.value.invitedUserIds)
        assertTrue(holder.value.inviteAllMyFollowers)
        compose.onNodeWithText("Bob B").performClick()
        // A second tap on Bob drops id 2 and leaves only Ann's 1.
        assertEquals(listOf(1), holder.value.invitedUserIds)
    }

    @Test
    fun followersAlreadyInvitedStayInvitedWhenTheListLoads() {
        val model = model()
        val results = mutableListOf<MultiplayerPlanningState>()
        compose.setContent {
            AppTheme.ProvideTheme {
                // The screen starts with Bob (id 2) invited before its list is shown.
                MultiplayerPlanningScreen(MultiplayerPlanningState(invitedUserIds = listOf(2)), model, object : ResultBackNavigator<MultiplayerPlanningState> {
                    override fun navigateBack(result: MultiplayerPlanningState, onlyIfResumed: Boolean) { results += result }
                    override fun setResult(result: MultiplayerPlanningState) {}
                    override fun navigateBack(onlyIfResumed: Boolean) {}
                })
            }
        }
        compose.onNodeWithText("DONE").performSemanticsAction(SemanticsActions.OnClick)
        // single() fails unless DONE returned exactly one result, and that result must still
        // invite only Bob.
        assertEquals(listOf(2), results.single().invitedUserIds)
    }
}
