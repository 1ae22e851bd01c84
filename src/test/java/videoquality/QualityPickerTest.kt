/*
 * Builds a QualityPicker over the inflated player controls for a video that has only SD and HD
 * files. It then checks which quality buttons show, which one is checked when the requested format
 * is missing, and that a user's click reaches the callback.
 */
package videoquality

import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import app.quality.MediaFormat
import com.jalrilia.JalriliaVideoContentObject
import com.jalrilia.training.JalriliaSport
import com.jalrilia.trainingapps.helper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.PlayerControls
import util.map.VideoQuality

@RunWith(RobolectricTestRunner::class)
class QualityPickerTest {

    /** A video with an SD and an HD file only. */
    private val video = object : JalriliaVideoContentObject {
        override val type: String? = null
        override val id = 1
        override val name = "video"
        override val description: String? = null
        override val status = null
        override val thumbnailLarge: String? = null
        override val hashId: String? = null
        override val sport: String? = null
        override val jalriliaSport = JalriliaSport.CYCLING
        // The file map is keyed by VideoQuality, while the picker takes and reports MediaFormat
        // values.
        override val urls = mapOf(VideoQuality.SD to "https://host/sd.mp4", VideoQuality.HD to "https://host/hd.mp4")
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {}
    }

    @Test
    fun offersTheVideosFormatsAndReportsTheOneTheUserChecks() {
        // The controls layout is inflated under a MaterialComponents theme, which Material widgets
        // require.
        val context = ContextThemeWrapper(
            ApplicationProvider.getApplicationContext(), com.google.android.material.R.style.Theme_MaterialComponents_Light
        )
        val controls = PlayerControls.bind(LayoutInflater.from(context).inflate(R.layout.player_controls, null))
        // Every callback call is recorded in order, so the single SD entry asserted below also
        // shows that the constructor's fallback to HD reported nothing.
        val picked = ArrayList<MediaFormat?>()
        val callback = object : QualityPickerCallback {
            override fun onFormatSelected(format: MediaFormat?) {
                picked.add(format)
            }
        }

        // Full HD asked for, but the video has none: HD is checked instead, without a callback.
        QualityPicker(context, controls, callback, video, MediaFormat.FHD, null)
        assertEquals(View.GONE, controls.buttonFhd.visibility)
        assertEquals(View.VISIBLE, controls.buttonSd.visibility)
        assertEquals(R.id.button_quality_hd, controls.toggleGroup.checkedButtonId)

        controls.buttonSd.performClick()
        assertEquals(listOf(MediaFormat.SD), picked)
    }
}
