package com.jalrilia.feed

import testing.TestApp
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.ResourcePaginated
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core.DeviceType2
import app.core.LogLevel
import app.core2.AppUtils
import app.device2.DeviceIdentifierProvider
import app.feed.SocialApi
import app.feed.UserRepository
import app.legacy.SigningInterceptor
import app.network.AccountApi
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import calladapter.ScopedCallAdapterFactory
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.jalrilia.Resource
import com.jalrilia.json.RuntimeTypeAdapterFactory
import com.jalrilia.training.analytics.ScreenTag
import feed.ui.UserEntry
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import scopes.AppScopes
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import com.jalrilia.UiState
import testing.awaitMain

/** The signed-in user's feed: the completed sessions of the people followed and the user's own. */
@RunWith(RobolectricTestRunner::class)
class FeedViewModelTest {
    /**
     * The rule's url is put directly in front of every "v4/..." path in this file, both for the
     * sign-in request and for Retrofit's base URL.
     */
    @get:Rule
    val backend = BackendStandInRule()

    private val monitoring = TestApp.monitoring

    private fun feedViewModel(): FeedViewModel {
        val signing = SigningInterceptor("1.0.0", "app-token", "app-key", "fr_FR", "test-signing-key")
        // Sign-in sends alice's login and the MD5 of her password as query parameters, with an
        // empty POST body; the response's data.userAccessToken becomes the bearer token below.
        val signIn = Request.Builder().url("${backend.url}v4/auth/signIn?login=alice&md5Pwd=${AppUtils.md5("alice-pass")}")
            .post(ByteArray(0).toRequestBody()).build()
        val token = OkHttpClient.Builder().addInterceptor(signing).build().newCall(signIn).execute().use {
            // If the body is missing or any of these keys is absent, this throws, and the test
            // fails before a model exists.
            JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject["userAccessToken"].asString
        }
        // The signing interceptor runs first and the header interceptor second, so each API
        // request is signed and carries the token. The sign-in call above went out without any
        // Authorization header.
        val client = OkHttpClient.Builder().addInterceptor(signing)
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        // Feed entries are read as UserEntry, and this factory picks the concrete class from the
        // labels registered here. An entry labelled "activity_session_completed" becomes an
        // ActivitySessionCompletedFeed, which is what the first test counts.
        val gson = GsonBuilder().registerTypeAdapterFactory(RuntimeTypeAdapterFactory(UserEntry::class.java)
            .registerSubtype(ActivitySessionCompletedFeed::class.java, "activity_session_completed")
            .registerSubtype(EventCompletedFeed::class.java, "event_completed")).create()
        val retrofit = Retrofit.Builder().baseUrl("${backend.url}v4/").client(client).addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(ScopedCallAdapterFactory(AppScopes.shared)).build()
        val api = retrofit.create(SocialApi::class.java)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = TestApp.config()
        // One "session" preferences file backs both the AuthSessionStore and the
        // DeviceIdentifierProvider.
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val handler = ApplicationStateHandler(monitoring)
        val store = AuthSessionStore(preferences, handler)
        // The user and profile repositories share config, store and handler with the view model,
        // so all of them work from the same session state.
        val repository = UserRepository(api, monitoring, config, store, handler, DeviceIdentifierProvider(context, preferences))
        val profiles = ProfileRepository(monitoring, config, store, handler, retrofit.create(AccountApi::class.java))
        return FeedViewModel(config, handler, repository, profiles)
    }

    /**
     * Used after each asynchronous load, with a condition that becomes true once the view model
     * has published its result.
     */
    private fun idleUntil(done: () -> Boolean) = awaitMain(done)

    @Test
    fun refreshShowsTheFollowedUsersSessions() {
        val viewModel = feedViewModel()
        viewModel.refresh(false)
        idleUntil { viewModel.feedState.value is Resource.Success }
        val page = (viewModel.feedState.value as Resource.Success).data as ResourcePaginated<*>
        // Only completed-session entries are counted, so other entry kinds on the page don't
        // change the expected 3.
        assertEquals(3, page.data.count { it is ActivitySessionCompletedFeed })
        // The refreshing flag must already be false once the feed state reached Success.
        assertFalse(viewModel.refreshing.value)
    }

    /** Opening the feed loads the header's count: the notifications the user has not read yet. */
    @Test
    fun loadCountsTheUnreadNotifications() {
        val store = BackendStandIn.store(backend.url)!!
        val alice = store.users.values.first { it.username == "alice" }
        val other = store.users.values.first { it.username != "alice" }
        store.notify(alice, other, "follow", "follows you", "users/${other.id}")
        store.notify(alice, other, "like", "likes your training", "activities/1")
        val viewModel = feedViewModel()

        viewModel.load(monitoring, ApplicationProvider.getApplicationContext())
        idleUntil { viewModel.titleState.value is UiState.Success }

        // The expected count of 2 matches the two notifications added to the store above.
        assertEquals(2, (viewModel.titleState.value as UiState.Success).data)
    }
}
