/*
 * Checks the order in which RankingList draws its three fixture names, with and without
 * highlighting. It also checks that RankListContent's avatar row follows a list that shrinks.
 * texts advances one frame by hand, then reads every text from the unmerged semantics tree in
 * depth-first order. namesShown narrows that list to the fixture names.
 */
package app.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.graphics.Color
import app.ui.theme.AppTheme
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.user.UserObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

@RunWith(RobolectricTestRunner::class)
class RankingListTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val names = listOf("ann", "bob", "cyd")
    /**
     * Entry i gets activityId and rank i + 1 and rankValue 60 * (i + 1); for example, index 2
     * gives rank 3 with 180.0.
     */
    private val ranks = names.mapIndexed { i, name ->
        RankUIState(activityId = i + 1, rank = i + 1, rankValue = 60.0 * (i + 1), user = UserObject(username = name))
    }

    /** The texts shown after the next frame, in drawing order. */
    private fun texts(): List<String> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        compose.mainClock.advanceTimeByFrame()
        // useUnmergedTree keeps each text on its own node, so merged rows do not fold several
        // texts into one node.
        return all(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .map { it.text }
    }

    /** The user names the list shows, in drawing order. */
    private fun namesShown(): List<String> = texts().filter { it in names }

    @Test
    fun thePodiumPutsTheFirstInTheMiddleAndAHighlightedListKeepsRankOrder() {
        // The avatars spin forever: the clock is moved by hand.
        compose.mainClock.autoAdvance = false
        val highlighted = mutableStateOf(false)
        compose.setContent {
            AppTheme.ProvideTheme {
                RankingList(highlighted = highlighted.value, rankings = ranks, onAvatarClick = {}, onScoreClick = {})
            }
        }
        // Unhighlighted, rank 2 is drawn first, then rank 1, then rank 3.
        assertEquals(listOf("bob", "ann", "cyd"), namesShown())
        // The state change only shows after a frame, which texts advances by hand.
        highlighted.value = true
        assertEquals(listOf("ann", "bob", "cyd"), namesShown())
    }

    @Test
    fun theAvatarRowFollowsARankListThatShrinks() {
        compose.mainClock.autoAdvance = false
        val list = mutableStateOf(ranks)
        compose.setContent {
            AppTheme.ProvideTheme {
                // RankListContent returns a function that takes a Row scope and a color; it is
                // invoked here with the Row's own scope.
                Row { RankListContent(currentRank = null, rankList = list.value)(this, Color.Black) }
            }
        }
        // Three entries: the counter badge shows the list size.
        assertEquals(true, "3" in texts())
        // One entry left: one avatar and no badge (the row kept three and failed before).
        list.value = ranks.take(1)
        assertEquals(false, "3" in texts())
    }
}
