/*
 * Exercises AgoraEngineWrapper's shared state. Starting a video removes it from videoQueue and
 * sets playMode. Each finishLoading call reports progress to playStateListener, and after the last
 * of loadingSteps it also requests the start. reset() runs after each test because this state
 * outlives a single test.
 */
package com.jalrilia.trainingapps.helper.activity.play

import com.jalrilia.content.VideoSection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgoraEngineWrapperTest {

    @After
    fun tearDown() = AgoraEngineWrapper.reset()

    @Test
    fun startedVideoLeavesQueueAndStartIsAskedOnceAllStepsFinish() {
        AgoraEngineWrapper.videoQueue.addAll(listOf(VideoSection(id = 7), VideoSection(id = 8)))
        // Only video 7 leaves the queue; 8 stays, as the next assertion shows.
        AgoraEngineWrapper.startVideo(7, AgoraEngineWrapper.PlayEvent.WORKOUT, null, true)
        assertEquals(listOf(8), AgoraEngineWrapper.videoQueue.map { it.id })
        assertEquals(AgoraEngineWrapper.PlayEvent.WORKOUT, AgoraEngineWrapper.playMode)

        val events = mutableListOf<String>()
        AgoraEngineWrapper.playStateListener = object : PlayStateListener {
            override fun onProgress(progress: Int, max: Int) { events += "$progress/$max" }
            override fun onError(message: String) {}
            override fun onVideoError(data: AgoraEngineWrapper.DataKind) {}
            override fun onStartRequested() { events += "start" }
            override fun onVideoLoaded(data: AgoraEngineWrapper.DataKind) {}
        }
        // With two steps, the first call reports 1/2 and the second reports 2/2 and then the start
        // request.
        AgoraEngineWrapper.loadingSteps = 2
        AgoraEngineWrapper.finishLoading()
        AgoraEngineWrapper.finishLoading()
        // Order is checked too: the start comes only after the final progress event.
        assertEquals(listOf("1/2", "2/2", "start"), events)
    }
}
