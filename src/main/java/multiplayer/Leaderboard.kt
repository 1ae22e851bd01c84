package multiplayer

import app.state.UserContext
import race.Racer

/** The racers of the play screen and my own racer, whose points the play manager adds. */
object Leaderboard {
    private var myRacer: Racer? = null
    /** The other racers. */
    var racers: ArrayList<Racer> = ArrayList()
    var sortedRacers: ArrayList<Racer> = ArrayList()
    /** Within this gap in metres a racer waits for its point of the moment before it shows. */
    var maxGap: Long = 100

    fun getMyRacer(): Racer? = myRacer

    /** Starts my racer for the user of [userContext]. */
    fun init(userContext: UserContext) {
        myRacer = Racer().apply { userId = userContext.apiLoadedUser?.id ?: 0 }
    }
}
