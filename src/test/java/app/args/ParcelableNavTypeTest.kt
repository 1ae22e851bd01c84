package app.args

import android.net.Uri
import android.os.Bundle
import com.jalrilia.badge.BadgeObject
import com.jalrilia.badge.ImagesBadge
import com.ramcosta.composedestinations.navargs.primitives.DECODED_NULL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelableNavTypeTest {
    private val badge = BadgeObject(7, "Climber", "1000 m up", "climb", "elevation", null, 40L, ImagesBadge("u", "l"))

    @Test
    fun badgeSurvivesTheRouteAndTheBundle() {
        val type = BadgeObjectKeys.property
        // Navigation decodes the route segment before handing it to parseValue.
        val routeValue = Uri.decode(type.serializeValue(badge))
        assertEquals(badge, type.parseValue(routeValue))
        assertNull(type.parseValue(DECODED_NULL))

        val bundle = Bundle()
        type.put(bundle, "badge", badge)
        assertEquals(badge, type.safeGet(bundle, "badge"))
    }
}
