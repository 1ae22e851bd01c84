/*
 * Hosts VideosFragment in a bare AppCompatActivity while BackendStandInRule serves the catalogue,
 * waits for the fragment's list to fill and checks that one known title is listed.
 */
package unnamed

import android.os.Looper
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.jalrilia.trainingapps.helper.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule

@RunWith(RobolectricTestRunner::class)
class VideosFragmentTest {
    @get:Rule
    val backend = BackendStandInRule()

    /** The browse screen's videos tab lists the catalogue's videos by title once the v3 list answers. */
    @Test
    fun videosTabListsTheCatalogue() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = VideosFragment()
        // commitNow attaches the fragment at once, so requireView below finds its view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<ListView>(R.id.contentList)
        val end = System.currentTimeMillis() + 10_000
        // Sleeping lets the background request progress and idling runs what it posted to the main
        // looper; after 10 seconds the loop gives up and the assertion prints the titles it did
        // see.
        while (list.adapter.count == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val titles = List(list.adapter.count) { list.adapter.getItem(it) as String }
        assertTrue(titles.toString(), "Col du Lautaret" in titles)
    }
}
