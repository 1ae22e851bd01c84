/*
 * Drives FilterActivity with the "filter_extra_key" extra choosing the playlist or the video
 * filter. It clicks the show-results button and reads back the default SharedPreferences. The
 * playlist test unchecks rowing and expects cycling to stay saved, the filtered flag set, a result
 * code and the activity finishing. The video test changes nothing and expects the filtered flag
 * saved as false.
 */
package com.jalrilia.trainingapps.helper

import android.content.Intent
import android.preference.PreferenceManager
import android.widget.Button
import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.google.firebase.FirebaseApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FilterActivityTest {
    /** The playlist filter stores the sports left checked and marks the list as filtered. */
    @Test
    fun playlistFilterSavesTheSports() {
        // The application starts Firebase, whose analytics the screen logs to.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        // The extra's value picks which filter the screen shows and which "filtered" key it
        // writes, as the two tests' keys show.
        val intent = Intent(RuntimeEnvironment.getApplication(), FilterActivity::class.java).putExtra("filter_extra_key", "playlist_filter")
        // setup() runs create, start, resume and visible, so the layout's views exist before
        // findViewById.
        val activity = Robolectric.buildActivity(FilterActivity::class.java, intent).setup().get()
        // Only the rowing box changes; cycling keeps its default checked state, which the next
        // assertions rely on.
        activity.findViewById<CheckBox>(R.id.playlistTrainingTypeRowing).isChecked = false
        activity.findViewById<Button>(R.id.filterShowResults).performClick()
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // Each default passed to getBoolean is the opposite of the expected value, so a missing
        // key fails rather than passing by default.
        assertTrue(preferences.getBoolean("filterSportCycling", false))
        assertFalse(preferences.getBoolean("filterSportRowing", true))
        assertTrue(preferences.getBoolean("filter_playlists_button_filtered", false))
        // Robolectric's shadow records the code the activity passed to setResult.
        assertEquals(666, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    /** The video filter left at its defaults is saved as not filtered. */
    @Test
    fun videoFilterLeftAtItsDefaultsIsNotMarkedFiltered() {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), FilterActivity::class.java).putExtra("filter_extra_key", "video_filter")
        val activity = Robolectric.buildActivity(FilterActivity::class.java, intent).setup().get()
        activity.findViewById<Button>(R.id.filterShowResults).performClick()
        // With a default of true, the screen must write false explicitly for this to pass.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("filter_videos_button_filtered", true))
    }
}
