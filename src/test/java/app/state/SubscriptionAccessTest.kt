/*
 * Drives ApplicationStateHandler.updateSubscription and reads the user context from its state
 * flow, asking whether subscription-only scenic content may open. A trial whose end lies in the
 * future grants access; a trial that has ended, an empty end date, or no subscription at all
 * denies it, while free content opens.
 */
package app.state

import testing.TestApp
import android.content.Context
import app.core.ApplicationMonitoring
import app.core.LogLevel
import app.settings.ApplicationStateHandler
import app.subscription.SubscriptionContainer
import app.subscription.Trial
import com.jalrilia.ContentType
import com.jalrilia.content.VideoObject
import com.jalrilia.training.analytics.ScreenTag
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The subscription that the state handler stores decides which content the user may open. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionAccessTest {
    private val monitoring = TestApp.monitoring
    /**
     * JUnit builds a new test instance for each test, so each one starts with a handler that holds
     * no subscription.
     */
    private val handler = ApplicationStateHandler(monitoring)

    /**
     * Reads the current state on each call, so it reflects the last updateSubscription.
     */
    private fun canOpenPaidScenic() = handler.stateFlow.value.userContext
        .canAccessContent(ContentType.SCENIC, VideoObject.AccessType.SUBSCRIPTION, false)

    /**
     * The trial end is Unix seconds as a string; for example, 3600 means one hour from now and
     * -3600 means one hour ago.
     */
    private fun trialEndingIn(seconds: Long) =
        SubscriptionContainer(trial = Trial(endDateUnixTimestamp = (System.currentTimeMillis() / 1000 + seconds).toString()))

    @Test
    fun paidContentNeedsARunningTrialOrPurchase() {
        // No subscription at all: free content opens, paid content does not.
        assertFalse(canOpenPaidScenic())
        assertTrue(handler.stateFlow.value.userContext.canAccessContent(ContentType.SCENIC, VideoObject.AccessType.FREE, false))

        handler.updateSubscription(trialEndingIn(3600))
        assertTrue(canOpenPaidScenic())

        handler.updateSubscription(trialEndingIn(-3600))
        assertFalse(canOpenPaidScenic())

        // An empty end date counts as no running trial.
        handler.updateSubscription(SubscriptionContainer(trial = Trial(endDateUnixTimestamp = "")))
        assertFalse(canOpenPaidScenic())
    }
}
