/*
 * Checks that JalriliaSport maps backend values and enum names to entries, falls back to ALL, and
 * survives a Parcel round trip. It also checks that JalriliaContent and ContentType convert into
 * each other.
 */
package com.jalrilia.training

import android.os.Parcel
import com.jalrilia.ContentType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JalriliaSportTest {
    @Test
    fun sportIsReadFromTheBackendNameAndSurvivesAParcel() {
        // fromValue takes the lower-case backend string, while fromName takes the enum constant's
        // name.
        assertEquals(JalriliaSport.ROWING, JalriliaSport.fromValue("rowing"))
        assertEquals(JalriliaSport.CYCLING, JalriliaSport.fromName("CYCLING"))
        // Unknown or missing: every sport.
        assertEquals(JalriliaSport.ALL, JalriliaSport.fromValue("golf"))
        assertEquals(JalriliaSport.ALL, JalriliaSport.fromValue(null))

        val parcel = Parcel.obtain()
        JalriliaSport.RUNNING.writeToParcel(parcel, 0)
        // Rewinding to position 0 is needed before reading; otherwise createFromParcel starts at
        // the end of the written data.
        parcel.setDataPosition(0)
        assertEquals(JalriliaSport.RUNNING, JalriliaSport.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }

    @Test
    fun contentKindAndTypeMapBothWays() {
        // Every entry must survive content → ContentType → content unchanged, so no two contents
        // may share one type.
        JalriliaContent.entries.forEach { content ->
            assertEquals(content, ContentType.toJalriliaContent(content.toContentType()))
        }
        // These types are checked only in the type → content direction.
        assertEquals(JalriliaContent.MAPMODE, ContentType.SEARCH_MAP_MODE.toJalriliaContent())
        assertEquals(JalriliaContent.DEFAULT, ContentType.PROFILE.toJalriliaContent())
    }
}
