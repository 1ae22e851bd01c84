package com.jalrilia.contentdetails

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import app.core2.AppUtils
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import app.likes.UpdateLikeAction
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalrilia.ContentType
import com.jalrilia.UiState
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.like.LikeState
import com.jalrilia.like.LikeViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.tunturiroutes.Tunturi
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.BackendStandInRule
import testing.closeAppSingletons

/** The details screen's load, favourite and like, with the view models the app's own component builds, alice signed in on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContentDetailsActionsTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun close() = closeAppSingletons()

    private val app = ApplicationProvider.getApplicationContext<Tunturi>()
    private lateinit var token: String

    private val component: AppComponent by lazy {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val alice = call(Request.Builder().url(backend.url + "v4/auth/signIn?login=alice&md5Pwd=${AppUtils.md5("alice-pass")}")
            .post(ByteArray(0).toRequestBody()))["data"].asJsonObject
        token = alice["userAccessToken"].asString
        (app.generatedComponent as AppComponent).also { it.userPreferencesProvider.get().saveSession(token, alice["id"].asInt) }
    }

    private fun call(request: Request.Builder): JsonObject =
        OkHttpClient().newCall(request.build()).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    /** Scenic 1 as the server shows it to alice. */
    private fun scenic(): JsonObject =
        call(Request.Builder().url(backend.url + "v4/scenic/1").header("Authorization", "Bearer $token"))["data"].asJsonObject

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewModel> model(name: String): T =
        ViewModelComponentImpl(component, null, SavedStateHandle()).hiltViewModelMap[name]!!.get() as T

    @Test
    fun theDetailsLoadAndTheFavouriteReachesTheServer() {
        val model = model<ContentDetailsViewModel>("com.jalrilia.contentdetails.ContentDetailsViewModel")

        model.loadContent(JalriliaContent.SCENIC, 1, null, null)
        val end = System.currentTimeMillis() + 10_000
        while (model.details.value !is UiState.Success && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Col du Lautaret", (model.details.value as UiState.Success).data?.title)

        runBlocking { model.toggleFavorite(FavoriteState(1, ContentType.SCENIC, true)).collect() }
        assertEquals(true, scenic()["is_favorite"].asBoolean)
    }

    @Test
    fun aLikeFromTheDetailsIsCountedOnTheServer() {
        val model = model<LikeViewModel>("com.jalrilia.like.LikeViewModel")
        val liked = mutableStateOf(true)

        runBlocking { UpdateLikeAction(model, LikeState(1, ContentType.SCENIC, false, null), liked, mutableStateOf(1))() }

        assertEquals(true to 1, scenic().let { it["has_liked"].asBoolean to it["likes_count"].asInt })
        assertEquals(true, liked.value)
    }
}
