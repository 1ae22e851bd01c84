/*
 * Refreshes the remote-control play screen from the play manager's current state. It shows elapsed
 * time, progress, remaining time and the stats grid, then refreshes the controls. Elapsed time
 * comes from the service socket during multiplayer and from the local clock otherwise.
 */
package app.equipment.details

import android.annotation.SuppressLint
import android.content.Context
import binding.RemoteControllerBinding
import app.ui.binding.StatsGridBinding
import com.jalrilia.trainingapps.helper.activity.play.PlayHelper
import app.core.TrainingMode
import app.play.callbacks.PlayData
import app.core2.AppUtils
import checksum.UnitFormatter

class PlayDisplayUpdater(private val playScreen: RemoteControllerFragment) : Runnable {
	@SuppressLint("SetTextI18n")
	override fun run() {
		// Both sources are divided by 1000 to get seconds.
		var elapsed: Long =
			if (playScreen.playManager.multiplayerActive) (playScreen.playManager.serviceSocket.elapsedTime / 1000).toLong()
			else (playScreen.playManager.elapsedMillis / 1000).toLong()
		
		val binding: RemoteControllerBinding = playScreen.binding
		
		// A negative elapsed value is shown as zero.
		if (elapsed <= 0) {
			elapsed = 0
		}
		
		// The three parts fill the hours, minutes and seconds views in that order.
		val t: List<CharSequence> = AppUtils.splitDuration(elapsed)
		binding.durationHours.text = t[0]
		binding.durationMinutes.text = t[1]
		binding.durationSeconds.text = t[2]
		
		val playData: PlayData = playScreen.playManager.playData
		binding.progressBar.setProgress(playData.percentageCompleted)
		binding.remainingText.text = playData.formatRemaining()
		
		// With KETTLER resistance, every refresh also calls onPlayResume.
		if (playScreen.resistanceType === PlayHelper.ResistanceListener.KETTLER) {
			playScreen.onPlayResume()
		}
		
		val statsGrid: StatsGridBinding = binding.statsGrid
		val lap: Int = playData.lapCount
		
		// A negative value shows "--" for lap, pace, cadence and heart rate, and a negative
		// distance shows "0".
		statsGrid.lapTextView.setText(if (lap >= 0) lap.toString() else "--")
		statsGrid.paceTextView.setText(if (playData.speedValue >= 0) playData.formatPace() else "--")
		statsGrid.speedTextView.setText(UnitFormatter.formatSpeed(playData.measures.speed))
		if (playData.startDistance >= 0) {
			statsGrid.distanceTextView.setText(UnitFormatter.getInstance().formatDistance(playData.startDistance.toInt(), true))
		} else {
			statsGrid.distanceTextView.setText("0")
		}
		statsGrid.distanceUnitTextView.setText(UnitFormatter.getInstance().formatDistanceUnit(playData.startDistance.toInt()))
		
		// Coaching mode shows the current interval's slope, and other modes show the grade
		// percentage.
		val grade: Float =
			if (playScreen.playManager.trainingMode === TrainingMode.COACHING) playData.currentInterval()
				.slope.toFloat() else playData.gradePercent
		
		val context: Context? = playScreen.context
		// The slope is only drawn while the fragment has a context.
		if (context != null) {
			PlayHelper.showSlope(context, grade, statsGrid.slopeTextView)
		}
		
		val settings = playData.settings
		statsGrid.cadenceTextView.text = if (settings.cadence >= 0) settings.cadence.toString() else "--"
		statsGrid.heartRateTextView.text = if (settings.heartRate >= 0) settings.heartRate.toString() else "--"
		statsGrid.caloriesTextView.text = playScreen.playManager.calories.toString()
		
		playScreen.refreshControls()
	}
}
