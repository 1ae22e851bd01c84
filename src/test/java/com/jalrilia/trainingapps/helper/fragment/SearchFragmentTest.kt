/*
 * Adds SearchFragment to a bare AppCompatActivity, types a term, clicks search and polls until the
 * fragment's video adapter holds the matching video from the backend rule's catalogue.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.jalrilia.trainingapps.helper.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import com.google.firebase.FirebaseApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    @get:Rule
    val backend = BackendStandInRule()

    /** Searching videos by a term lists the catalogue's videos that match it. */
    @Test
    fun searchesVideosByTerm() {
        // The application starts Firebase, whose analytics the screen logs to.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Set before the fragment is added, so its views are inflated under a MaterialComponents
        // theme.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        val fragment = SearchFragment()
        // commitNow runs the transaction synchronously, so requireView() below returns the created
        // view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        view.findViewById<EditText>(R.id.searchInputText).setText("Lautaret")
        // Results reach the adapter asynchronously, so the loop below waits for them.
        view.findViewById<Button>(R.id.searchButton).performClick()
        val end = System.currentTimeMillis() + 10_000
        // Bounded at 10 s, idling the main looper after each 20 ms sleep.
        while (fragment.videosAdapter.videos.none { it.name == "Col du Lautaret" } && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The message lists the names found, so a failure shows what the search returned.
        assertTrue(fragment.videosAdapter.videos.map { it.name }.toString(), fragment.videosAdapter.videos.any { it.name == "Col du Lautaret" })
    }
}
