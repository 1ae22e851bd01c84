/*
 * Composes ShareContent for a cycling training with a real thumbnail file, taps Share and inspects
 * the intent the activity started. It expects a chooser wrapping a SEND of a PNG whose stream is a
 * content URI from the app's file provider, with a name starting with shared_image. The Android
 * compose rule is used so that the started activity can be read through the activity's shadow.
 */
package app.loading

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.settings.ApplicationStateHandler
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.socialNetworkShare.SocialNetworkShareViewModel
import com.jalrilia.training.JalriliaSport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostActivityRule
import testing.TestApp
import java.io.File

/** The share screen renders the training's image with its figures and hands it to the system share sheet. */
@RunWith(RobolectricTestRunner::class)
class ShareContentTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    /**
     * createAndroidComposeRule exposes compose.activity, whose shadow records startActivity calls.
     */
    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun shareOpensTheShareSheetWithTheRenderedImage() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // A real 8x8 PNG in the cache directory, so the thumbnail URI points to a readable image.
        val thumbnail = File(context.cacheDir, "thumbnail.png")
        thumbnail.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val state = TrainingState(
            id = 1, sport = JalriliaSport.CYCLING, title = "Route", contentType = ContentType.COACHING, thumbnail = thumbnail.toURI().toString(),
            duration = 5400, distance = 42000, author = null, elevation = 350f
        )
        val model = SocialNetworkShareViewModel(TestApp.config(), ApplicationStateHandler(TestApp.monitoring))
        compose.setContent { ShareContent(state, model) }

        // The wait below allows for the intent being started after the click returns.
        compose.onNodeWithText("Share").performClick()
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the lambda keeps it in started
        // instead of asking twice.
        compose.waitUntil(10_000) { started = shadowOf(compose.activity).nextStartedActivity; started != null }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        // The chooser carries the actual SEND intent as its EXTRA_INTENT.
        val send = started!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png" to Intent.ACTION_SEND, send.type to send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        // The image is shared through the app's FileProvider authority, not as a file URI.
        assertEquals("com.jalrilia.tunturiroutes.fileprovider", uri.authority)
        // The shared file's name begins with shared_image.
        assertTrue(uri.lastPathSegment!!.startsWith("shared_image"))
    }
}
