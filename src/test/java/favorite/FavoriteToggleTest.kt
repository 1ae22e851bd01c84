/*
 * Runs FavoriteRepository against the HTTP backend that BackendStandInRule serves. After each
 * toggle it reads that backend's store to see which favourites the signed-in user holds. toList
 * drains each returned flow, so the request has finished before the store is checked.
 */
package favorite

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.feed.SocialApi
import app.settings.ApplicationStateHandler
import com.jalrilia.ContentType
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp

/** The heart of a card or a details screen: FavoriteRepository adds a content to the user's favourites on the backend, then removes it. */
@RunWith(RobolectricTestRunner::class)
class FavoriteToggleTest {
    @get:Rule val backend = BackendStandInRule()

    @Test
    fun aScenicAndAWorkoutAreAddedThenRemoved(): Unit = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val session = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), ApplicationStateHandler(TestApp.monitoring))
        val repository = FavoriteRepository(TestApp.monitoring, TestApp.config(), session,
            TestApp.signedInRetrofit(backend.url).create(SocialApi::class.java))
        val store = BackendStandIn.store(backend.url)!!
        // The store keys favourites by user id, so the login's id selects that user's entries.
        val alice = store.findLogin("alice")!!

        repository.toggleFavorite(1, ContentType.SCENIC, true).toList()
        repository.toggleFavorite(31, ContentType.WORKOUT, true).toList()
        // Favourites are stored as type:id strings; orEmpty covers a user who has no entry yet.
        assertEquals(setOf("scenic:1", "workout:31"), store.favorites[alice.id].orEmpty().toSet())

        // false removes only the scenic entry, and the workout stays.
        repository.toggleFavorite(1, ContentType.SCENIC, false).toList()
        assertEquals(setOf("workout:31"), store.favorites[alice.id].orEmpty().toSet())
    }
}
