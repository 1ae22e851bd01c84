package sync

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrossProcessLockTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun lockIsHeldUntilReleased() {
        val lock = CrossProcessLock.acquire(context)
        assertNotNull(lock)
        // The same process asking again while the lock is held gets null, not a second lock.
        assertNull(CrossProcessLock.acquire(context))
        lock!!.release()
        val again = CrossProcessLock.acquire(context)
        assertNotNull(again)
        again!!.release()
    }
}
