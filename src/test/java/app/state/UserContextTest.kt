/*
 * Checks UserContext.isFreeAccount: true with no subscription or with an ended trial, and false
 * while a trial runs.
 */
package app.state

import app.subscription.SubscriptionContainer
import app.subscription.Trial
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UserContextTest {

    /**
     * Unix seconds plus an offset, as a string, which is the form Trial's end date takes.
     */
    private fun endingIn(seconds: Long) = (System.currentTimeMillis() / 1000 + seconds).toString()

    @Test
    fun anAccountIsFreeOnlyWithoutARunningTrialOrPurchase() {
        assertTrue(UserContext().isFreeAccount())
        assertTrue(UserContext(subscription = SubscriptionContainer(trial = Trial(endDateUnixTimestamp = endingIn(-3600)))).isFreeAccount())
        assertFalse(UserContext(subscription = SubscriptionContainer(trial = Trial(endDateUnixTimestamp = endingIn(3600)))).isFreeAccount())
    }
}
