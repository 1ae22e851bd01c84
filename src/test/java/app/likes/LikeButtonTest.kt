package app.likes

import activities.TrainingApi
import android.content.Context
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.analytics.LocalApplicationMonitoring
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.events.api.EventsApi
import app.feed.SocialApi
import app.feed.UserRepository
import app.settings.ApplicationStateHandler
import com.google.gson.JsonParser
import com.jalrilia.ContentType
import com.jalrilia.like.LikeState
import com.jalrilia.like.LikeViewModel
import likes.LikeButtonStyle
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.TestApp
import testing.closeAppSingletons

/** A scenic's like button (described by what a tap does): a tap counts the like at once and sends it, so the backend stand-in holds alice's like. */
@RunWith(RobolectricTestRunner::class)
class LikeButtonTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val backend = BackendStandInRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    /**
     * Runs after every test so that singletons created here do not carry over to the next one.
     */
    @After
    fun close() = closeAppSingletons()

    @Test
    fun aTapLikesTheScenicOnTheServer() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val retrofit = TestApp.signedInRetrofit(backend.url)
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(preferences, handler)
        val likes = LikeRepository(TestApp.monitoring, TestApp.config(), store, retrofit.create(SocialApi::class.java),
            retrofit.create(TrainingApi::class.java), retrofit.create(EventsApi::class.java))
        val users = UserRepository(retrofit.create(SocialApi::class.java), TestApp.monitoring, TestApp.config(), store, handler,
            DeviceIdentifierProvider(context, preferences))
        val model = LikeViewModel(TestApp.config(), handler, likes, users)
        // The shown count starts at 4, and the button updates this state itself.
        val count = mutableStateOf(4)
        compose.setContent {
            CompositionLocalProvider(LocalApplicationMonitoring provides TestApp.monitoring) {
                // The content id 1 matches the scenic/1 path read back below.
                LikeButton(LikeButtonStyle.ICON, count, LikeState(1, ContentType.SCENIC, false, null), model)
            }
        }
        val hasLiked = {
            (retrofit.callFactory() as OkHttpClient).newCall(Request.Builder().url(retrofit.baseUrl().toString() + "scenic/1").build()).execute()
                .use { JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject["has_liked"].asBoolean }
        }

        // Described by what a tap does: "Like" until liked, then "Unlike".
        compose.onNodeWithContentDescription("Like").performClick()
        // Polls the server for up to 10 seconds, because the like is sent in the background.
        compose.waitUntil(10_000) { hasLiked() }

        // The tap raised the count from 4 to 5.
        assertEquals(5, count.value)
        compose.onNodeWithContentDescription("Unlike").assertExists()
    }
}
