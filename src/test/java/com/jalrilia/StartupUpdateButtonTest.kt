package com.jalrilia

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.ErrorType
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.google.firebase.FirebaseApp
import com.jalrilia.tunturiroutes.Tunturi
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostActivityRule

/** The start-up error screen's "update needed": its button opens the app's store page. */
@RunWith(RobolectricTestRunner::class)
class StartupUpdateButtonTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun anIncompatibleVersionsUpdateButtonOpensTheStorePage() {
        val app = ApplicationProvider.getApplicationContext<Tunturi>()
        // The view model logs through Crashlytics, which the program's start sets up.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        val model = ViewModelComponentImpl(app.generatedComponent as AppComponent, null, SavedStateHandle())
            .hiltViewModelMap["com.jalrilia.MainViewModel"]!!.get() as MainViewModel
        // Nothing here animates: the clock stands still, so an animation another test left running can't keep Compose busy.
        compose.mainClock.autoAdvance = false
        compose.setContent { ShowFirstError(ErrorType.APPLICATION_API_INCOMPATIBLE_VERSION, model) }
        compose.onNodeWithText("Update", ignoreCase = true, substring = true).performClick()

        val opened = shadowOf(app as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.jalrilia.tunturiroutes", opened.dataString)
    }
}
