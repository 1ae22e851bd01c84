/*
 * Renders two profile composables with view models taken from a SignedInComponent on the rule's
 * server, with alice as the signed-in user. The badge test polls the main looper until a badge
 * name appears. The follow test taps Follow and waits until the server's record of alice lists
 * user 4 among her followings. It then expects the button to read Unfollow. closeAppSingletons
 * runs after each test.
 */
package app.profile

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavOptionsBuilder
import com.jalrilia.profile.BadgeListViewModel
import com.jalrilia.profile.ProfileViewModel
import com.jalrilia.training.user.UserObject
import navigation.NavigationController
import navigation.compose.Named
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.SignedInComponent
import testing.awaitMain
import testing.closeAppSingletons

/** A profile's pages as alice sees them on the backend stand-in: her badges, another user's follow button. */
@RunWith(RobolectricTestRunner::class)
class ProfilePagesTest {
    @get:Rule(order = 0) val backend = BackendStandInRule()
    @get:Rule(order = 1) val hostActivity = HostActivityRule()
    @get:Rule(order = 2) val compose = createComposeRule()

    /**
     * Resets app-wide singletons so that the next test's SignedInComponent starts fresh.
     */
    @After
    fun close() = closeAppSingletons()

    private val navigator = object : NavigationController {
        override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
        override fun isEnabled() = false
        override fun isVisible() = false
    }

    @Test
    fun theBadgesShowOnFirstOpen() {
        // The view model is looked up by its class name, given as a string.
        val model = SignedInComponent(backend.url).model<BadgeListViewModel>("com.jalrilia.profile.BadgeListViewModel")
        compose.setContent { UserBadgesScreen(UserObject(id = 1, username = "alice"), true, navigator, model) }

        // runCatching turns a missing node into a false poll result, and the assertion that
        // follows repeats the check so that a failure comes from the compose assertion.
        awaitMain { runCatching { compose.onNodeWithText("First ride").assertExists() }.isSuccess }
        compose.onNodeWithText("First ride").assertExists()
    }

    @Test
    fun anotherUsersProfileFollowsThem() {
        val model = SignedInComponent(backend.url).model<ProfileViewModel>("com.jalrilia.profile.ProfileViewModel")
        // The wait below reads this record's followings, so it relies on the server updating this
        // same object.
        val alice = BackendStandIn.store(backend.url)!!.findLogin("alice")!!
        // dario (user 4), whom alice does not follow yet.
        compose.setContent { ProfileActions(UserObject(id = 4, username = "dario"), mutableStateOf(false), false, navigator, model) }

        compose.onNodeWithText("Follow").performClick()
        // Waits until the server records the follow before checking the button's new label.
        awaitMain { 4 in alice.followings }
        assertTrue(4 in alice.followings)
        compose.onNodeWithText("Unfollow").assertExists()
    }
}
