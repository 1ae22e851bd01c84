package app.heartrate

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.AccountApi
import app.profile.AvatarUploader
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import app.ui.LoaderState
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp

/** The profile screen: its height and weight pickers' handlers edit the profile, and its save button sends it to the backend, a changed name first. */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsSaveTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun pickedHeightAndWeightAreSaved() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val api = TestApp.signedInRetrofit(backend.url).create(AccountApi::class.java)
        val repository = ProfileRepository(TestApp.monitoring, TestApp.config(), store, handler, api)
        val viewModel = ProfileSettingsViewModel(TestApp.config(), TestApp.monitoring, handler, repository, AvatarUploader(api))
        // single() takes the flow's only emission and throws if the flow emits none or more than
        // one.
        viewModel.profileState.value = runBlocking { repository.fetchProfile().single() }

        // The handlers the screen gives its HeightSelector and WeightSelector.
        ActivitySessionsCountUpdater(viewModel)(183.6)
        FollowersCountUpdater(viewModel)(77)
        // The result of save() arrives through state, which the loop below waits on.
        viewModel.save()
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.state.value != LoaderState.SUCCESS && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(LoaderState.SUCCESS, viewModel.state.value)
        val stored = runBlocking { repository.fetchProfile().single() }!!
        // 183.6 is stored as 183: the fraction is dropped, not rounded up to 184.
        assertEquals(183, stored.about?.height)
        assertEquals(77, stored.about?.weight)
    }

    @Test
    fun aChangedNameIsSaved() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val api = TestApp.signedInRetrofit(backend.url).create(AccountApi::class.java)
        val repository = ProfileRepository(TestApp.monitoring, TestApp.config(), store, handler, api)
        // Unlike the first test, this one puts the profile into the application state, and the
        // view model is built only after that.
        handler.updateProfile(runBlocking { repository.fetchProfile().single() })
        val viewModel = ProfileSettingsViewModel(TestApp.config(), TestApp.monitoring, handler, repository, AvatarUploader(api))

        // The name field's handler, then the save button's action.
        NameChangeHandler(viewModel)("alice_rides")
        ProfileSaveAction2(viewModel)()
        val user = BackendStandIn.store(backend.url)!!.users[1]!!
        val deadline = System.currentTimeMillis() + 10_000
        // The loop stops only when both hold: the user is renamed and the state is SUCCESS.
        while ((user.username != "alice_rides" || viewModel.state.value != LoaderState.SUCCESS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("alice_rides", user.username)
        assertEquals(LoaderState.SUCCESS, viewModel.state.value)
    }
}
