/*
 * Builds ContentDetailsViewModel and LikeViewModel by class name through SignedInComponent against
 * the backend rule. Each test acts on scenic 1 and reads the server's copy back through
 * signedIn.get to check that the change reached it. The load waits on the main looper for Success.
 * The favourite and like calls run under runBlocking, so they finish before the server is read.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.likes.UpdateLikeAction
import com.google.gson.JsonObject
import com.jalrilia.ContentType
import com.jalrilia.UiState
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.like.LikeState
import com.jalrilia.like.LikeViewModel
import com.jalrilia.training.JalriliaContent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.SignedInComponent
import testing.awaitMain
import testing.closeAppSingletons

/** The details screen's load, favourite and like, with the view models the app's own component builds, alice signed in on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContentDetailsActionsTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun close() = closeAppSingletons()

    /**
     * Lazy, so it is built after the backend rule has started and its url is known.
     */
    private val signedIn by lazy { SignedInComponent(backend.url) }

    /** Scenic 1 as the server shows it to alice. */
    private fun scenic(): JsonObject = signedIn.get("scenic/1")["data"].asJsonObject

    private fun <T : ViewModel> model(name: String): T = signedIn.model(name)

    @Test
    fun theDetailsLoadAndTheFavouriteReachesTheServer() {
        val model = model<ContentDetailsViewModel>("com.jalrilia.contentdetails.ContentDetailsViewModel")

        // The details arrive asynchronously, so the wait below covers the result.
        model.loadContent(JalriliaContent.SCENIC, 1, null, null)
        awaitMain { model.details.value is UiState.Success }
        assertEquals("Col du Lautaret", (model.details.value as UiState.Success).data?.title)

        // collect() drains the flow the toggle returns, so its request has finished before
        // is_favorite is read.
        runBlocking { model.toggleFavorite(FavoriteState(1, ContentType.SCENIC, true)).collect() }
        assertEquals(true, scenic()["is_favorite"].asBoolean)
    }

    @Test
    fun aLikeFromTheDetailsIsCountedOnTheServer() {
        val model = model<LikeViewModel>("com.jalrilia.like.LikeViewModel")
        val liked = mutableStateOf(true)

        // runBlocking lets the action's server call finish before the checks.
        runBlocking { UpdateLikeAction(model, LikeState(1, ContentType.SCENIC, false, null), liked, mutableStateOf(1))() }

        // The server must report the like together with a count of 1.
        assertEquals(true to 1, scenic().let { it["has_liked"].asBoolean to it["likes_count"].asInt })
        // The local liked flag must stay true after the action.
        assertEquals(true, liked.value)
    }
}
