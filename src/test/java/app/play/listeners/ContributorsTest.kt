/*
 * Feeds Contributors a mixed list of riders and another value, then checks the kept mates and
 * their ranks at position 7.
 */
package app.play.listeners

import app.core2.Activity2
import app.core2.ActivityData
import org.junit.Assert.assertEquals
import org.junit.Test

class ContributorsTest {

    /**
     * A rider gets data only at position 7. A null distance leaves dataByPosition unset.
     */
    private fun rider(id: Int, distanceAtPosition: Long?) = Activity2().apply {
        this.id = id
        if (distanceAtPosition != null) {
            dataByPosition = hashMapOf(7 to ActivityData().apply { distance = distanceAtPosition })
        }
    }

    @Test
    fun loadedRidersAreRankedByTheDistanceRiddenAtAPosition() {
        val leader = rider(1, 900)
        val second = rider(2, 500)
        val noData = rider(3, null)
        // The loaders hand over untyped lists: only riders are kept.
        Contributors.update(listOf(second, "not a rider", noData, leader))

        // The mates keep the input order with the string dropped; they are not sorted by rank.
        assertEquals(listOf(second, noData, leader), Contributors.mates)
        assertEquals(1, Contributors.rankOf(7, leader))
        // 900 is more than 500, so the leader ranks 1 and the second rider 2.
        assertEquals(2, Contributors.rankOf(7, second))
        // Without data at the position the rider is last.
        assertEquals(3, Contributors.rankOf(7, noData))
    }
}
