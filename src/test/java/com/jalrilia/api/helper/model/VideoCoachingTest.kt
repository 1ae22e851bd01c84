/*
 * Writes a VideoCoaching into a Parcel and reads it back through its CREATOR. The test compares
 * the fields and one URL entry as a single list, so a mismatch shows every value at once.
 * setDataPosition(0) rewinds the parcel before the read; without it, createFromParcel would start
 * past the written data.
 */
package com.jalrilia.api.helper.model

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.VideoItem

@RunWith(RobolectricTestRunner::class)
class VideoCoachingTest {
    /** A coaching video handed between screens comes back from its parcel as it was written. */
    @Test
    fun parcelKeepsTheVideo() {
        val video = VideoCoaching(
            equipmentType = "treadmill", coachingId = 4, langCode = "fr", langName = "French", id = 21,
            name = "Threshold", duration = 3000L, views = 7, isFree = true, sport = "running", quality = "hd",
            rating = 4, description = "Four blocks", score = 2.5f, thumbnailLarge = "l.jpg"
        )
        // The URL map is filled after construction, so the round trip has to carry map entries as
        // well as constructor fields.
        video.urls[VideoItem.UrlType.SD] = "sd.mp4"
        val parcel = Parcel.obtain()
        video.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = VideoCoaching.CREATOR.createFromParcel(parcel)
        assertEquals(
            listOf("treadmill", "fr", 21, "Threshold", 3000L, 7, true, "running", "hd", 4, "Four blocks", 2.5f, "l.jpg", "sd.mp4"),
            listOf(copy.equipmentType, copy.langCode, copy.id, copy.name, copy.duration, copy.views, copy.isFree, copy.sport,
                copy.quality, copy.rating, copy.description, copy.score, copy.thumbnailLarge, copy.urls[VideoItem.UrlType.SD])
        )
    }
}
