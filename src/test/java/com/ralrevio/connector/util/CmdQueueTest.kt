/*
 * Runs CmdQueue on its own thread with TestCmd commands that log each send, answer and failure,
 * and count down a latch when they finish. The tests check three things: queued commands go out
 * one at a time in the order added, answers are matched to the sent command by client and id, and
 * a timed-out command is resent up to its attempt count before it fails. The queue thread writes
 * the log while the test thread reads it, so every access locks on the list. Each test calls start
 * before adding and stop at the end.
 */
package com.ralrevio.connector.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CmdQueueTest {

    /**
     * done counts down on success and on failure alike, so a latch sized to the number of commands
     * waits until every one has finished either way.
     */
    private class TestCmd(client: Any, id1: Any, id2: Any?, val log: MutableList<String>, val name: String,
                          val done: CountDownLatch, attempts: Int = 1, timeoutMs: Long = 20000) :
        CmdQueue.Cmd(client, id1, id2, null, timeoutMs, attempts) {
        override fun sendReq(): CmdQueue.CmdSendResult {
            synchronized(log) { log.add("send $name") }
            // Every send reports success, so a command can only end through onCmdRsp or a timeout.
            return CmdQueue.CmdSendResult.SENT_OK
        }

        override fun onCmdFail() {
            synchronized(log) { log.add("fail $name") }
            done.countDown()
        }

        override fun onCmdRspOk(rsp: Any?) {
            synchronized(log) { log.add("ok $name $rsp") }
            done.countDown()
        }
    }

    @Test
    fun sendsOneAtATimeAndMatchesResponses() {
        val queue = CmdQueue("test")
        queue.start()
        val log = mutableListOf<String>()
        val done = CountDownLatch(2)
        val client = Any()
        queue.add(true, TestCmd(client, "A", null, log, "a", done))
        queue.add(true, TestCmd(client, "B", null, log, "b", done))
        // Waits until a has been sent and b is still queued behind it.
        waitFor { synchronized(log) { log.size == 1 } }
        // A response for a command not yet sent is ignored; b waits until a is answered.
        queue.onCmdRsp(client, "B", true, 2)
        // Gives the queue thread time to act on the stray answer; the assertion below then shows
        // that it changed nothing.
        Thread.sleep(50)
        assertEquals(listOf("send a"), synchronized(log) { log.toList() })
        queue.onCmdRsp(client, "A", true, 1)
        // Three entries means send a, ok a and send b, so b is now in flight and its answer can be
        // matched.
        waitFor { synchronized(log) { log.size == 3 } }
        queue.onCmdRsp(client, "B", true, 2)
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // b's request may go out before a's answer is handed on; the answers keep their commands.
        assertEquals(listOf("send a", "ok a 1", "send b", "ok b 2").sorted(), log.sorted())
        assertTrue(log.indexOf("send b") < log.indexOf("ok b 2"))
        queue.stop()
    }

    @Test
    fun timedOutCommandIsRetriedThenFails() {
        val queue = CmdQueue("test")
        queue.start()
        val log = mutableListOf<String>()
        val done = CountDownLatch(1)
        // With attempts = 2 and timeoutMs = 50, two sends are expected before onCmdFail runs.
        queue.add(true, TestCmd(Any(), "A", null, log, "a", done, attempts = 2, timeoutMs = 50))
        // The queue's timeouts run on the test clock: move it on until the command has failed.
        val end = System.currentTimeMillis() + 5000
        while (!done.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            // Each step moves the test clock 60 ms, past the 50 ms timeout, so each loop can
            // expire the command in flight.
            ShadowSystemClock.advanceBy(Duration.ofMillis(60))
        }
        assertEquals(0L, done.count)
        // With only one command the log order is fixed: both sends, then the failure.
        assertEquals(listOf("send a", "send a", "fail a"), log)
        queue.stop()
    }

    /**
     * Polls every 5 ms for up to 5 s of wall time, then asserts, so a condition that never holds
     * fails the test here.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(5)
        assertTrue(condition())
    }
}
