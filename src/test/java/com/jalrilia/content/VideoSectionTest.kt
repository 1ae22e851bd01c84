/*
 * Writes a VideoSection into an Android Parcel and reads it back through its CREATOR, checking
 * that id, name and downloaded quality survive the round trip.
 */
package com.jalrilia.content

import android.os.Parcel
import app.quality.MediaFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoSectionTest {
    /** A downloaded section handed between screens keeps its downloaded quality through its parcel. */
    @Test
    fun parcelKeepsTheDownloadedQuality() {
        val section = VideoSection(id = 9, name = "Col du test", downloadedQuality = MediaFormat.FHD)
        val parcel = Parcel.obtain()
        section.writeToParcel(parcel, 0)
        // Rewinds the parcel to the start, so createFromParcel reads what writeToParcel wrote
        // instead of reading from the end.
        parcel.setDataPosition(0)
        val copy = VideoSection.CREATOR.createFromParcel(parcel)
        assertEquals(listOf(9, "Col du test", MediaFormat.FHD), listOf(copy.id, copy.name, copy.downloadedQuality))
    }
}
