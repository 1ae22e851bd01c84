/*
 * Runnable that asks the play manager's UI controller to refresh.
 */
package app.equipment.details

class ControlsRefreshRunnable(private val playScreen: RemoteControllerFragment) : Runnable {
	override fun run() {
		playScreen.playManager.playUiController.refresh()
	}
}
