/*
 * Runs UserRankFlow on a one-item flow of an empty RankTop3. single() checks that it emits exactly
 * one state, and that state carries the very same user object, an empty top-three list and no own
 * rank.
 */
package me

import app.ranking.ui.RankTop3
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserRankFlowTest {
    @Test
    fun topThreeIsTaggedWithTheUser() = runBlocking {
        val user = UserObject(id = 9)
        val state = UserRankFlow(flowOf(RankTop3(emptyList(), null)), user).single()
        assertSame(user, state.user)
        assertEquals(0, state.listTop3!!.size)
        assertNull(state.myRank)
    }

}
