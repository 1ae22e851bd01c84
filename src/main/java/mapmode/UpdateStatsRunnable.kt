/*
 * Refreshes the training screen's statistics from the fragment's play data on each run. It copies
 * distance, lap count and elapsed seconds into the view model, writes current values and running
 * averages to the text views, then finds the training section reached by totalDistance to show its
 * slope and the meters to the next section. Finally it posts two label updates to the UI thread,
 * one with the elapsed seconds and one with the seconds since the section last changed.
 */
package mapmode

import checksum.UnitFormatter

class UpdateStatsRunnable(private val fragment: MapModeTrainingFragment3, private val speed: Float) :
    Runnable {
    override fun run() {
        fragment.viewModel.distance.value = fragment.totalDistance

        fragment.viewModel.heartRate.value = fragment.playData.lapCount
        fragment.viewModel.cadence.value = fragment.elapsedSeconds.toInt()

        fragment.binding.powerText.text =
            if (fragment.playData.lapCount >= 0) fragment.playData.lapCount.toString() else "--"

        // Negative lap counts show "--" and are kept out of powerSamples, so they never lower the
        // average.
        if (fragment.playData.lapCount >= 0) {
            fragment.powerSamples.add(fragment.playData.lapCount)
            fragment.binding.averagePowerText.text =
                MapModeTrainingFragment3.average(fragment.powerSamples).toString()
        }

        fragment.binding.paceText.text =
            if (fragment.playData.speedValue >= 0) fragment.playData.formatPace() else "--"

        val currentSpeed: Float = fragment.playManager.currentSpeed()

        fragment.binding.currentSpeedText.text =
            if (currentSpeed >= 0) fragment.playData.formatMetricValue(currentSpeed) else "--"
        fragment.binding.distanceText.text =
            UnitFormatter.formatDistance(fragment.playManager.snapshot.position.distance)

        fragment.binding.cadenceText.text =
            if (fragment.playData.settings.cadence >= 0) fragment.playData.settings.cadence.toString() else "--"

        // Unlike the label above, a cadence of 0 is displayed as 0 but is not added to
        // cadenceSamples.
        if (fragment.playData.settings.cadence > 0) {
            fragment.cadenceSamples.add(fragment.playData.settings.cadence)
            fragment.binding.averageCadenceText.text =
                MapModeTrainingFragment3.average(fragment.cadenceSamples).toString()
        }

        fragment.binding.speedText.text =
            if (fragment.playData.settings.speed > 0)
                fragment.playData.settings.speed.toString()
            else
                "--"

        if (fragment.playData.settings.speed > 0) {
            fragment.speedSamples.add(fragment.playData.settings.speed)
            fragment.binding.averageSpeedText.text =
                MapModeTrainingFragment3.average(fragment.speedSamples).toString()
        }

        // The constructor's speed, truncated to Int, feeds both this label and the elapsed label;
        // a negative value shows "0" here but still reaches formatTime below.
        fragment.binding.distanceDoneText.text =
            if (speed >= 0) fragment.unitFormatter.formatMeters(speed.toInt(), true) else "0"

        fragment.binding.elapsedText.text =
            fragment.unitFormatter.formatTime(speed.toInt())

        // Stays 0 when there are no sections, so the remaining time label below then formats 0.
        var remainingMeters = 0

        if (!fragment.trainingSections.isEmpty()) {
            var slope = 0

            // The last section whose start distance totalDistance has reached wins, leaving its
            // slope and index; e.g. starts at 0, 500 and 1200 m with totalDistance 800 give index
            // 1. If none is reached, slope stays 0 and maxResistance keeps its old value.
            for ((index, section) in fragment.trainingSections.withIndex()) {
                if (fragment.totalDistance >= section.distance) {
                    slope = section.slope.toInt()
                    fragment.maxResistance = index
                }
            }

            // Runs only when the section index changed since the last display, so targetLevel
            // records the elapsed seconds at which the current section began.
            if (fragment.lastTargetStep != fragment.maxResistance) {
                fragment.binding.slopeText.text = slope.toString()

                val color = fragment.colorForValue(slope.toFloat())
                fragment.binding.slopeText.setTextColor(color)
                fragment.binding.slopeLabel.setTextColor(fragment.colorForValue(slope.toFloat()))

                fragment.targetLevel = fragment.elapsedSeconds
                fragment.lastTargetStep = fragment.maxResistance
                fragment.playManager.snapshot.gradePercent = (slope.toFloat())
            }

            // Next section start minus totalDistance, both truncated; e.g. 1200 and 800.7 give
            // 400. When the current section is the last, the result is 0.
            remainingMeters =
                if (fragment.trainingSections.size > fragment.maxResistance + 1 && fragment.totalDistance >= 0)
                    (fragment.trainingSections[fragment.maxResistance + 1].distance.toInt()
                            - fragment.totalDistance.toInt())
                else
                    0

            fragment.binding.remainingDistanceText.text =
                fragment.unitFormatter.formatMeters(remainingMeters, true)
        }

        fragment.binding.remainingTimeText.text =
            fragment.unitFormatter.formatTime(remainingMeters)

        val elapsedTime = fragment.elapsedSeconds
        // Checking context and activity first keeps a detached fragment from reaching activity!!.
        if (fragment.getContext() != null && fragment.activity != null) {
            fragment.activity!!.runOnUiThread(
                RouteLabelUpdater(
                    fragment,
                    elapsedTime
                )
            )
        }

        // Seconds spent in the current section, e.g. elapsed 300 with targetLevel 240 gives 60.
        val delay: Long = fragment.elapsedSeconds - fragment.targetLevel
        if (fragment.getContext() != null && fragment.activity != null) {
            fragment.activity!!.runOnUiThread(
                MapLabelUpdater(
                    fragment,
                    delay
                )
            )
        }
    }
}
