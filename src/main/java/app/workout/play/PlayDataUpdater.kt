/*
 * Refreshes the CyroRioFragment's live workout readouts from its playData each time it runs, and
 * does nothing while playManager is still READY_TO_START. One pass adds a segment, sets completion
 * and the target, and shows power, heart rate and cadence with running averages from the owner's
 * sample lists. It then shows distance, advances the interval index, and posts the two countdown
 * updaters and, for admins, DeltaTextUpdater.
 */
package app.workout.play

import com.jalrilia.R
import app.core.TrainingState2
import app.state.UserRole
import app.core2.ResistanceConstants
import logging.AppLogger
import workout.WorkoutMode
import checksum.UnitFormatter
import equipment.EquipmentManager

class PlayDataUpdater(private val owner: CyroRioFragment) : Runnable {
    override fun run() {
        // playData is dereferenced with !!, so it must be set once the state leaves
        // READY_TO_START.
        if (owner.playManager.state != TrainingState2.READY_TO_START) {
            val workoutMode = owner.workout.workoutMode
            val playData = owner.playData!!
            // INCLINE and SPEED record speedValue as the segment value; every other mode records
            // power.
            if (workoutMode?.key == WorkoutMode.INCLINE.key || owner.workout.workoutMode?.key == WorkoutMode.SPEED.key) {
                owner.addSegment(playData.speedValue.toInt(), owner.elapsedSeconds * 1000)
            } else {
                owner.addSegment(playData.settings.power.toInt(), owner.elapsedSeconds * 1000)
            }

            // Integer percent: 90 s into a 600 s workout gives 15.
            playData.percentageCompleted = owner.elapsedSeconds * 100 / owner.workout.duration
            var target = playData.settings.power.toInt()
            AppLogger.logger.log("updatePowerTarget: ".plus(target))
            val ftp: Int? = if (owner.viewModel.ftp.value != null) owner.viewModel.ftp.value else 125
            // Outside watts mode the target is shown relative to the reference value
            if (owner.workout.workoutMode?.key != WorkoutMode.WATTS.key) {
                // Uses ftp, or 125 when it is null. A target of 200 with ftp 250 becomes 200 * 100
                // / 250 = 80.
                target = (target.toFloat() * 100 / ftp!!).toInt()
            }

            owner.binding.targetValueText.text = target.toString()
            // Accent when the target is within 15 of currentResistance, ends included. With
            // currentResistance 70, targets 55 to 85 are accent.
            if (target.toFloat() <= owner.currentResistance + 15f && target.toFloat() >= owner.currentResistance - 15f) {
                owner.binding.targetValueText.setTextColor(owner.resources.getColor(R.color.accent))
                owner.binding.targetUnitText.setTextColor(owner.resources.getColor(R.color.accent))
            } else {
                owner.binding.targetValueText.setTextColor(owner.resources.getColor(R.color.textColor))
                owner.binding.targetUnitText.setTextColor(owner.resources.getColor(R.color.textColor))
            }

            // Negative power shows "--" and is not sampled, so the average covers only readings of
            // zero or more.
            owner.binding.powerText.text = if (playData.settings.power >= 0) playData.settings.power.toInt().toString() else "--"
            if (playData.settings.power >= 0) {
                owner.powerSamples.add(playData.settings.power.toInt())
                owner.binding.averagePowerText.text = CyroRioFragment.averageOf(owner.powerSamples).toString()
            }

            owner.binding.speedText.text = if (playData.speedValue >= 0.0f) playData.formatPace() else "--"
            val metric = owner.playManager.getSpeedKmh()
            owner.binding.metricText.text = if (metric >= 0.0f) playData.formatMetricValue(metric) else "--"
            owner.binding.durationText.text = UnitFormatter.formatTime(owner.elapsedSeconds)
            owner.binding.heartRateText.text = if (playData.settings.heartRate >= 0) playData.settings.heartRate.toString() else "--"
            // Heart rate 0 is shown but not sampled or coloured; only positive values feed the
            // average.
            if (playData.settings.heartRate > 0) {
                owner.heartRateSamples.add(playData.settings.heartRate)
                owner.binding.averageHeartRateText.text = CyroRioFragment.averageOf(owner.heartRateSamples).toString()
                // Needs both limits. Below lowerLimit uses plain text, above upperLimit the alarm
                // colour, and between them, ends included, accent. Without both limits the colour
                // is left unchanged.
                if (owner.lowerLimit != null && owner.upperLimit != null) {
                    val textColor =
                        if (playData.settings.heartRate.toDouble() < owner.lowerLimit!!) R.color.textColor
                        else if (playData.settings.heartRate.toDouble() > owner.upperLimit!!) R.color.accentAlarm
                        else R.color.accent

                    owner.binding.heartRateText.setTextColor(owner.resources.getColor(textColor))
                }
            }
            owner.binding.cadenceText.text = if (playData.settings.cadence > 0) playData.settings.cadence.toString() else "--"
            if (playData.settings.cadence > 0) {
                owner.cadenceSamples.add(playData.settings.cadence)
                owner.binding.averageCadenceText.text = CyroRioFragment.averageOf(owner.cadenceSamples).toString()
            }

            owner.binding.distanceText.text = if (playData.userDistance >= 0.0f) owner.unitFormatter.formatDistance(playData.userDistance.toInt(), true) else "0"
            owner.binding.distanceUnitText.text = owner.unitFormatter.distanceUnit(playData.userDistance.toInt())

            // Move on to the next interval once its end time has passed
            if ((owner.elapsedSeconds * 1000) > owner.cumulativeEndTimes[owner.currentIntervalIndex]) {
                // The finished interval's seconds, or 0 if null, move into pendingCounter. The
                // index advances by at most one per run.
                owner.pendingCounter = owner.pendingCounter + (owner.workout.intervalData!![owner.currentIntervalIndex].time ?: 0)
                owner.currentIntervalIndex++
            }

            val timeRemaining: Long = (owner.totalIntervalSeconds - owner.elapsedSeconds).toLong()

            if (owner.context != null) {
                owner.activity?.runOnUiThread(TimeTextUpdater(timeRemaining, owner))
            }

            // The current interval's time plus pendingCounter minus elapsed. With 60 s and 120 s
            // intervals, at 61 s this gives 120 + 60 - 61 = 119.
            val nextIntervalTime: Long =
                (owner.workout.intervalData!![owner.currentIntervalIndex].time!! + owner.pendingCounter - owner.elapsedSeconds).toLong()

            if (owner.context != null) {
                owner.activity?.runOnUiThread(SecondaryTimeTextUpdater(nextIntervalTime, owner))
            }

            // Fires only on a run where exactly 2 seconds remain, and only on speed-controlled
            // equipment in SPEED mode.
            if (nextIntervalTime.toInt() == 2 && EquipmentManager.instance.isSpeedControlled) {
                if (owner.workout.workoutMode?.key == WorkoutMode.SPEED.key) {
                    owner.playStartSound()
                }
            }

            if (UserRole.ROLE_ADMIN in ResistanceConstants.userRoles) {
                owner.activity?.runOnUiThread(DeltaTextUpdater(owner))
            }
        }
    }
}
