/*
 * Reads alice's profile through ProfileRepository, writes back a copy with a changed gender and
 * birthdate, and then reads it again. Each repository call yields a flow whose single value is
 * taken inside runBlocking, so the update has finished before the second fetch.
 */
package app.profile

import testing.TestApp
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.AccountApi
import app.settings.ApplicationStateHandler
import com.jalrilia.UserGender
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import java.text.SimpleDateFormat
import java.util.Locale

/** The signed-in user's profile, read and updated through the app's ProfileRepository on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileRepositoryTest {
    @get:Rule
    val backend = BackendStandInRule()

    private val monitoring = TestApp.monitoring

    /**
     * Builds a new repository on the rule's URL on each call, with its own session store and state
     * handler.
     */
    private fun repository(): ProfileRepository {
        val api = TestApp.signedInRetrofit(backend.url).create(AccountApi::class.java)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = TestApp.config()
        val handler = ApplicationStateHandler(monitoring)
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        return ProfileRepository(monitoring, config, store, handler, api)
    }

    @Test
    fun updatedProfileComesBackWithItsGenderAndBirthdate(): Unit = runBlocking {
        val repository = repository()
        // A null profile fails here at the !!.
        val profile = repository.fetchProfile().single()!!
        assertEquals("Alice Martin", profile.about?.fullName)

        // Parsed with Locale.US in the default time zone, which gives midnight local time on that
        // day; the round trip must keep exactly that instant.
        val birthdate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("1991-05-20")
        // copy keeps every field it is not given, which is why the full name has to survive the
        // update.
        val changed = profile.copy(about = profile.about?.copy(gender = UserGender.FEMALE, birthdate = birthdate))
        repository.updateMyProfile(changed).single()
        val stored = repository.fetchProfile().single()!!
        assertEquals(UserGender.FEMALE, stored.about?.gender)
        assertEquals(birthdate, stored.about?.birthdate)
        // Confirms that the update left untouched the fields it did not change.
        assertEquals("Alice Martin", stored.about?.fullName)
    }
}
