package com.jalrilia.trainingapps.helper.fragment

import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileFamilyOfferFragmentTest {
    /** The view model that switching accounts writes into is built with the app's preferences. */
    @Test
    fun viewModelIsBuiltWithThePreferences() {
        // The application starts Firebase, whose analytics the screen logs to.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        val fragment = ProfileFamilyOfferFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // switchAccount reads the private property; its getter is the one the delegate backs.
        val getter = ProfileFamilyOfferFragment::class.java.getDeclaredMethod("getViewModel").apply { isAccessible = true }
        assertNotNull((getter.invoke(fragment) as ProfileFamilyOfferViewModel).sharedPreference)
    }
}
