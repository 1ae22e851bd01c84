package com.jalrilia.tunturiroutes

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomTabsStartTest {
    /**
     * The bottom bar's Feed and Profile tabs open their screens and stay there, and a card of the browse
     * screen opens its details with the video's sections (one signed-in start a JVM: a second one stalls).
     */
    @Test
    fun theTabsAndACardOpenTheirScreens() {
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 20, taps = listOf("Feed", "Profile", "Browse", "Col du Lautaret")) {}

        assertTrue(screens[1].texts.toString(), "compose: Less than 20 min" in screens[1].texts)
        assertTrue(screens[2].texts.toString(), "compose: THRESHOLD INTERVALS" in screens[2].texts)
        assertTrue(screens[3].texts.toString(), "compose: Activities" in screens[3].texts && "compose: Select a training type" !in screens[3].texts)
        assertTrue(screens[5].texts.toString(), screens[5].texts.any { it.startsWith("compose: COL DU LAUTARET, PART 1") } && "compose: PLAY" in screens[5].texts)
    }
}
