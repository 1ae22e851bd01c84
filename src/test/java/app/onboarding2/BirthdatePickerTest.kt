/*
 * Sets the JVM default zone to GMT-05:00, opens DatePicker from its field, confirms with OK and
 * checks the confirmed Calendar. The original zone is restored in a finally block because the
 * default zone is process-wide and would otherwise leak into later tests.
 */
package app.onboarding2

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import app.ui.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** The birthdate field's date picker, on a device west of UTC. */
@RunWith(RobolectricTestRunner::class)
class BirthdatePickerTest {
    @get:Rule(order = 0) val hostActivity = HostActivityRule()
    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun westOfUtcTheConfirmedDateIsTheDayPicked() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"))
        try {
            // clear() zeroes every field, including the time, so the birthday is local midnight on
            // 1 January 1990.
            val birthday = Calendar.getInstance().apply { clear(); set(1990, Calendar.JANUARY, 1) }
            var confirmed: Calendar? = null
            compose.setContent { AppTheme.ProvideTheme { DatePicker(birthday) { confirmed = it } } }
            // onNode fails if no node, or more than one, has both a click action and this text.
            compose.onNode(hasClickAction() and hasText("01/01/1990")).performSemanticsAction(SemanticsActions.OnClick)
            compose.onNodeWithText("OK").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForIdle()
            // The date is formatted in the default zone. An instant at midnight UTC on 1 January
            // is 19:00 on 31 December in GMT-05:00, so it would print 31/12/1989 and fail the
            // check.
            assertEquals("01/01/1990", SimpleDateFormat("dd/MM/yyyy", Locale.US).format(confirmed!!.time))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
