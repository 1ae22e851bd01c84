/*
 * Runnable that refreshes the owner fragment's play controls when run.
 */
package cyrorio

class ControlsRefreshTask(val owner: CyroRioFragment) : Runnable {
    override fun run() = owner.playManager.controls.refresh()
}
