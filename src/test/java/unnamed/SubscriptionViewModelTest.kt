package unnamed

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionViewModelTest {

    @Test
    fun refreshPostsTheProfileAndMenuEventsAfterTheStateIsSet() {
        val viewModel = SubscriptionViewModel()
        val seen = mutableListOf<String>()
        viewModel.menuEvents.observeForever { seen += "menu:" + viewModel.subscriptionActive.value }
        viewModel.profileEvents.observeForever { seen += "profile" }

        viewModel.refreshSubscription()
        // Another test may have attached an unreachable server: its call fails on the IO thread.
        val end = System.currentTimeMillis() + 5000
        while (seen.size < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // The server's state is unknown here: the menu reads "not subscribed".
        assertEquals(listOf("menu:false", "profile"), seen)
        assertFalse(viewModel.subscriptionState.value!!)
    }
}
