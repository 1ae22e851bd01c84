/*
 * Checks that RacerComparator at second 10 puts the racer with the greater distance first. It also
 * checks that gapAt measures a racer's distance against the user's own racer, taken from
 * Leaderboard, at that same second.
 */
package multiplayer

import app.state.UserContext
import org.junit.Assert.assertEquals
import org.junit.Test
import race.Racer
import race.RacerPoint

class LeaderboardTest {

    private fun racer(userId: Int, second: Int, metres: Long) = Racer().apply {
        this.userId = userId
        // points is indexed by second, and each racer built here has a point at one second only.
        points!![second] = RacerPoint().apply { distance = metres }
    }

    @Test
    fun racersSortLeaderFirstAndGapIsToMyRacerAtThatSecond() {
        Leaderboard.init(UserContext())
        val me = Leaderboard.getMyRacer()!!
        me.points!![10] = RacerPoint().apply { distance = 120 }
        val behind = racer(1, 10, 90)
        val ahead = racer(2, 10, 200)
        val list = arrayListOf(behind, ahead)

        list.sortWith(RacerComparator(10))

        assertEquals(listOf(2, 1), list.map { it.userId })
        // 10 500 ms is second 10: 200 - 120 ahead, 120 - 90 behind.
        assertEquals(80L, ahead.gapAt(10_500))
        assertEquals(30L, behind.gapAt(10_500))
    }
}
