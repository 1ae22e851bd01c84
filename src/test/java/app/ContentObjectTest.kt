package app

import com.jalrilia.content.VideoSection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentObjectTest {
    /** A scenic video maps to its training state (the ScenicObject branch once called itself). */
    @Test
    fun scenicVideoMapsToItsTrainingState() {
        val state = (VideoSection(id = 12, name = "Col du test") as Descriptor).toTrainingState()
        assertEquals(12, state.id)
    }
}
