package ui.mate

import android.view.View
import app.core2.Activity2
import app.legacy.JalriliaService
import app.legacy.LegacyHolder
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp

/** The follow button of a mate in the mates list, alice signed in on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MateFollowToggleTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun aTapOnAFollowedMateUnfollowsHimOnTheBackendToo() {
        LegacyHolder.apiV3Client = TestApp.signedInRetrofit(backend.url, "v3").create(JalriliaService::class.java)
        // alice (1) follows bruno (2) in the stand-in's catalogue.
        val alice = BackendStandIn.store(backend.url)!!.users[1]!!
        val bruno = Activity2().apply { id = 2; isFollowed = true }

        MateToggleListener(bruno).onClick(View(RuntimeEnvironment.getApplication()))

        // The request runs on the io dispatcher.
        val end = System.currentTimeMillis() + 60_000
        while (2 in alice.followings && System.currentTimeMillis() < end) Thread.sleep(50)
        assertFalse(2 in alice.followings)
        assertFalse(bruno.isFollowed)
    }
}
