package com.jalrilia.feed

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
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import scopes.AppScopes
import stubs.server.BackendStandInRule

/** The signed-in user's feed: the completed sessions of the people followed and the user's own. */
@RunWith(RobolectricTestRunner::class)
class FeedViewModelTest {
    @get:Rule
    val backend = BackendStandInRule()

    private val monitoring = TestApp.monitoring

    @Test
    fun refreshShowsTheFollowedUsersSessions() {
        val signing = SigningInterceptor("1.0.0", "app-token", "app-key", "fr_FR", "test-signing-key")
        val signIn = Request.Builder().url("${backend.url}v4/auth/signIn?login=alice&md5Pwd=${AppUtils.md5("alice-pass")}")
            .post(ByteArray(0).toRequestBody()).build()
        val token = OkHttpClient.Builder().addInterceptor(signing).build().newCall(signIn).execute().use {
            JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject["userAccessToken"].asString
        }
        val client = OkHttpClient.Builder().addInterceptor(signing)
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        val gson = GsonBuilder().registerTypeAdapterFactory(RuntimeTypeAdapterFactory(UserEntry::class.java)
            .registerSubtype(ActivitySessionCompletedFeed::class.java, "activity_session_completed")).create()
        val retrofit = Retrofit.Builder().baseUrl("${backend.url}v4/").client(client).addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(ScopedCallAdapterFactory(AppScopes.shared)).build()
        val api = retrofit.create(SocialApi::class.java)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = TestApp.config()
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val handler = ApplicationStateHandler(monitoring)
        val store = AuthSessionStore(preferences, handler)
        val repository = UserRepository(api, monitoring, config, store, handler, DeviceIdentifierProvider(context, preferences))
        val profiles = ProfileRepository(monitoring, config, store, handler, retrofit.create(AccountApi::class.java))
        val viewModel = FeedViewModel(config, handler, repository, profiles)

        viewModel.refresh(false)
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.feedState.value !is Resource.Success && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val page = (viewModel.feedState.value as Resource.Success).data as ResourcePaginated<*>
        assertEquals(3, page.data.count { it is ActivitySessionCompletedFeed })
        assertFalse(viewModel.refreshing.value)
    }
}
