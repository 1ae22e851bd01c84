package app.workout.play

/** Shows the seconds left of the start countdown on the signage: 2999 ms left shows "3". */
class CountdownTickTask(private val millisUntilFinished: Long, private val owner: CyroRioFragment) : Runnable {
    override fun run() {
        owner.signageTrainingFragment.showResistance(((millisUntilFinished + 999) / 1000).toString(), owner.darkModeEnabled)
    }
}
