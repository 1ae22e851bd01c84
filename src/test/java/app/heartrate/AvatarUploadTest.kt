package app.heartrate

import android.content.Context
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.AccountApi
import app.profile.AvatarUploader
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import com.jalrilia.training.user.UserObject
import java.io.File
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp

/** The profile screen's avatar: an accepted upload reaches the backend and the signed-in user shows the picked file. */
@RunWith(RobolectricTestRunner::class)
class AvatarUploadTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun acceptedUploadPointsTheUserAtThePickedFile() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        // The handler must hold a signed-in user (id 1, alice) for the upload to update, and the
        // avatarUrl assertion reads this same user back.
        handler.updateUser(UserObject(id = 1, username = "alice"))
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val api = TestApp.signedInRetrofit(backend.url).create(AccountApi::class.java)
        val viewModel = ProfileSettingsViewModel(TestApp.config(), TestApp.monitoring, handler,
            ProfileRepository(TestApp.monitoring, TestApp.config(), store, handler, api), AvatarUploader(api))
        // Three bytes are enough, because only the file's identity and path are checked, not its
        // content.
        val file = File(context.cacheDir, "avatar.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        // Launched in viewModelScope, whose work the loop below drives by idling the main looper.
        viewModel.viewModelScope.launch { viewModel.uploadAvatar(file) }
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds in 20 ms steps; on a timeout the assertions below report the
        // state that was reached.
        while (viewModel.avatarUploadState.value !is UiState.Success && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(UiState.Success(file), viewModel.avatarUploadState.value)
        // The user's avatarUrl becomes the picked file's local path, not a server URL.
        assertEquals(file.path, handler.state.value.userContext.apiLoadedUser?.avatarUrl)
        assertNotNull(BackendStandIn.store(backend.url)!!.users.values.first { it.username == "alice" }.avatar)
    }
}
