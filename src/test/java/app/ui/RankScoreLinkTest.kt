/*
 * Checks that clicking a ranking entry hands that entry's activityId to onScoreClick, both in
 * RankingList and in a single RankingRow. Each test composes under AppTheme, finds a text node and
 * clicks it. The host activity rule runs outside the compose rule.
 */
package app.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import checksum.UnitFormatter
import app.ui.theme.AppTheme
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.user.UserObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

/** A ranking's score opens the training log of the ranked activity (the details' ranking hands the id to the log's route). */
@RunWith(RobolectricTestRunner::class)
class RankScoreLinkTest {
    /**
     * The lower order makes this rule the outer one, so it is set up before the compose rule.
     */
    @get:Rule(order = 0) val hostActivity = HostActivityRule()
    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun aScoreReportsItsActivity() {
        // The avatars spin forever: the clock is moved by hand.
        compose.mainClock.autoAdvance = false
        val clicked = mutableListOf<Int?>()
        val bruno = RankUIState(activityId = 100001, rank = 2, rankValue = 2460.0, user = UserObject(username = "bruno"))
        compose.setContent { AppTheme.ProvideTheme { RankingList(rankings = listOf(bruno), onAvatarClick = {}, onScoreClick = { clicked += it }) } }
        // With auto-advance off, one frame is pushed by hand so that the list has composed before
        // the lookup.
        compose.mainClock.advanceTimeByFrame()

        // The score is looked up as UnitFormatter.formatDuration renders 2460, so the list must
        // format rankValue 2460.0 the same way for the node to be found.
        compose.onNodeWithText(UnitFormatter.formatDuration(2460)).performClick()
        assertEquals(listOf<Int?>(100001), clicked)
    }

    @Test
    fun theUsersOwnRowReportsItsActivity() {
        val clicked = mutableListOf<Int>()
        val alice = RankUIState(activityId = 100003, rank = 1, rankValue = 2600.0, user = UserObject(username = "alice", fullname = "Alice Martin"))
        compose.setContent { AppTheme.ProvideTheme { RankingRow(rankState = alice, onScoreClick = { clicked += it }) } }

        compose.onNodeWithText("Alice Martin").performClick()
        assertEquals(listOf(100003), clicked)
    }
}
