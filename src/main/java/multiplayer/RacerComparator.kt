package multiplayer

import race.Racer

/** Orders racers by the distance ridden at [seconds], the leader first. */
class RacerComparator(private val seconds: Int) : Comparator<Racer> {
    override fun compare(a: Racer, b: Racer): Int = b.distanceAt(seconds).compareTo(a.distanceAt(seconds))
}
