/*
 * Renders ContentDetailsScreen for scenic 1 with a ViewModelStoreOwner whose store is filled in
 * advance with view models from SignedInComponent, so the screen's view-model lookups get
 * instances wired to the backend rule. The test clicks two buttons by content description and
 * waits until the server's copy shows both changes. It then switches the media tabs to map and
 * back to video and counts which content descriptions are shown. The rule order starts the host
 * activity first, then the backend, then the compose rule.
 */
package com.jalrilia.contentdetails

import android.content.Context
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.analytics.LocalApplicationMonitoring
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.comment.CommentsViewModel
import com.jalrilia.media.MediaViewModel
import com.jalrilia.ranking.RankViewModel
import com.jalrilia.download.DownloadViewModel
import com.jalrilia.favorite.FavoriteViewModel
import com.jalrilia.like.LikeViewModel
import com.jalrilia.playlist.PlaylistViewModel
import navigation.NavigationController
import navigation.compose.Named
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.SignedInComponent
import testing.TestApp
import testing.closeAppSingletons

/** The details screen of scenic 1 (the app's own view models, alice signed in on the backend stand-in) keeps a like and a favourite when its body is rebuilt. */
@RunWith(RobolectricTestRunner::class)
class ContentDetailsRebuildTest {
    /**
     * Lower order values wrap the outer rules, so the host activity is set up first and torn down
     * last.
     */
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val backend = BackendStandInRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @After
    fun close() = closeAppSingletons()

    @Test
    fun aLikeAndAFavouriteStayAfterTheMapAndBack() {
        val signedIn = SignedInComponent(backend.url)
        // The screen's hiltViewModel() calls find in their store the models the app's view-model component builds.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        // The factory is called only for classes missing from the store, and it asks the component
        // for them by class name.
        val models = ViewModelProvider(owner.viewModelStore, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = signedIn.model(modelClass.name)
        })
        // models[it.java] creates and stores each model before composition, so the screen finds
        // these same instances.
        listOf(ContentDetailsViewModel::class, DownloadViewModel::class, PlaylistViewModel::class, LikeViewModel::class, FavoriteViewModel::class,
            MediaViewModel::class, CommentsViewModel::class, RankViewModel::class).forEach { models[it.java] }
        // This navigator ignores every navigation, so the clicks below stay on this screen.
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        // Turns a string resource id into the text the nodes are matched against.
        val text = { id: Int -> ApplicationProvider.getApplicationContext<Context>().getString(id) }
        compose.setContent {
            // The owner provided here is what the screen's view-model lookups read.
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner, LocalApplicationMonitoring provides TestApp.monitoring) {
                ContentDetailsScreen(id = 1, contentType = ContentType.SCENIC, navigator = navigator)
            }
        }
        // Waits up to 10 s for the favourite button to appear, which shows that the details have
        // loaded.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription(text(R.string.makeFavorite)).fetchSemanticsNodes().isNotEmpty() }

        // This button is found through a raw resource id instead of an R constant; the same id is
        // counted in the final check.
        compose.onNodeWithContentDescription(text(2132018117)).performClick()
        compose.onNodeWithContentDescription(text(R.string.makeFavorite)).performClick()
        // Waits until both changes are stored on the server before the video tab is left.
        compose.waitUntil(10_000) { signedIn.get("scenic/1")["data"].asJsonObject.let { it["has_liked"].asBoolean && it["is_favorite"].asBoolean } }
        // Going to the map tab and back rebuilds the body, and the like and the favourite must
        // survive the rebuild.
        compose.onNodeWithText(text(R.string.media_kind_map)).performClick()
        compose.onNodeWithText(text(R.string.media_kind_video)).performClick()
        // Counts the nodes that carry a given content description, so 0 means hidden and 1 means
        // shown.
        val shown = { id: Int -> compose.onAllNodesWithContentDescription(text(id)).fetchSemanticsNodes().size }
        // The favourite's answer reaches its view model a moment after the stand-in has stored it.
        compose.waitUntil(60_000) { shown(R.string.dontFavorite) == 1 }
        // The expected counts, in order: the other raw id once, the clicked raw id not at all, the
        // unfavourite description once and the favourite description not at all.
        assertEquals(listOf(1, 0, 1, 0), listOf(shown(2132018153), shown(2132018117), shown(R.string.dontFavorite), shown(R.string.makeFavorite)))
    }
}
