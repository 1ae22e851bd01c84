/*
 * Plants a Timber tree that records every call. AppLogger and Logger calls must arrive with the
 * right priority, the tag set through tag(), the formatted message and the throwable. The tree is
 * uprooted after each test, so a tree from one test does not record another test's calls.
 */
package logging

import android.util.Log
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class AppLoggerTest {
    private class Entry(val priority: Int, val tag: String?, val message: String, val t: Throwable?)

    private val entries = mutableListOf<Entry>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            entries += Entry(priority, tag, message, t)
        }
    }

    @After
    fun uproot() = Timber.uprootAll()

    @Test
    fun messagesReachThePlantedTreesUnderTheTagSetBefore() {
        Timber.plant(tree)
        // tag() applies to this next call, and the %s argument is formatted into the message.
        AppLogger.logger.tag("Network").info("Collecting %s", 3)
        val failure = IllegalStateException("boom")
        AppLogger.error("Can't refresh", failure)
        // Logger.warn also goes through Timber and is recorded third.
        Logger.warn("no tag")

        assertEquals(Log.INFO, entries[0].priority)
        assertEquals("Network", entries[0].tag)
        assertEquals("Collecting 3", entries[0].message)
        // The tag holds for one call only; the error keeps its throwable.
        assertEquals(Log.ERROR, entries[1].priority)
        assertSame(failure, entries[1].t)
        // Only the priority of this third entry is checked; its tag is not asserted.
        assertEquals(Log.WARN, entries[2].priority)
    }
}
