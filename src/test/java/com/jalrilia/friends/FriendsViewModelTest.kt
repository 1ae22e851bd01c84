package com.jalrilia.friends

import testing.TestApp
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ResourcePaginated
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core.DeviceType2
import app.core.LogLevel
import app.device2.DeviceIdentifierProvider
import app.feed.SocialApi
import app.feed.UserRepository
import app.legacy.SigningInterceptor
import app.settings.ApplicationStateHandler
import calladapter.ScopedCallAdapterFactory
import com.jalrilia.Resource
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.training.user.UserObject
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import scopes.AppScopes
import stubs.server.BackendStandInRule

/** A user's followers, served by the backend stand-in, fill the friends list. */
@RunWith(RobolectricTestRunner::class)
class FriendsViewModelTest {
    @get:Rule
    val backend = BackendStandInRule()

    private val monitoring = TestApp.monitoring

    @Test
    fun aUsersFollowersFillTheFriendsList() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = TestApp.config()
        val api = TestApp.retrofit(backend.url).create(SocialApi::class.java)
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val handler = ApplicationStateHandler(monitoring)
        val repository = UserRepository(api, monitoring, config, AuthSessionStore(preferences, handler), handler,
            DeviceIdentifierProvider(context, preferences))
        val viewModel = FriendsViewModel(repository, handler, config)

        viewModel.loadFriends(3, false, true)
        // Each pass runs the main looper's queued work, then sleeps 20 ms so background calls can
        // finish. After ten seconds the loop stops anyway, and the cast below then throws if the
        // state is not a success.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.friendsUi.value !is Resource.Success && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val page = (viewModel.friendsUi.value as Resource.Success).data as ResourcePaginated<*>
        // The order is checked as well as the names: alice comes before dario.
        assertEquals(listOf("alice", "dario"), page.data.map { (it as UserObject).username })
        // Loading must be false once the list has arrived.
        assertFalse(viewModel.loading.value)
    }
}
