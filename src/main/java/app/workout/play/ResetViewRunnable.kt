package app.workout.play

/** Posted by refreshUi: redraws the play views. */
class ResetViewRunnable(private val owner: CyroRioFragment) : Runnable {
    override fun run() = owner.resetView()
}
