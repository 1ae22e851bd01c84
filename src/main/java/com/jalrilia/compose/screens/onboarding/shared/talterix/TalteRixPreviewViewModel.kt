package com.jalrilia.compose.screens.onboarding.shared.talterix

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import androidx.lifecycle.ViewModel
import com.activetheoryinc.sdk.lib.TalteRixCardio
import com.activetheoryinc.sdk.lib.ExerciseReadingData
import app.ui4.TalteRixReadingListener
import app.ui4.CameraErrorListener
import equipment.feed.SensorSink

class TalteRixPreviewViewModel() : ViewModel() {
    val readings = ArrayList<SensorSink>()
    var lastTimestamp: Double = 0.0

    val readingProcessor = TalteRixReadingListener(this)
    val sessionTracker = CameraErrorListener()
    val sensorListener = TalteRixSensorListener()

    inner class TalteRixSensorListener: SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // Events from any other sensor registered with this listener are ignored.
            if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) {
                return
            }

            // TalteRix expects acceleration in g units, so convert m/s^2 to g
            TalteRixCardio.BGInputVibration(
                event.values[0]/ 9.81f,
                event.values[1]/ 9.81f,
                event.values[2]/ 9.81f,
            )
            // Only a reading newer than the previous one is forwarded, so a repeated SDK reading
            // is not processed twice. The timestamp is stored even when not newer, so a timestamp
            // that goes backwards lowers the bar for later readings.
            var isNewer = false
            val reading = synchronized(this@TalteRixPreviewViewModel) {
                TalteRixCardio.BGGetExerciseReadingData().also { isNewer = it.timestamp > lastTimestamp; lastTimestamp = it.timestamp }
            }
            if (isNewer) readingProcessor.OnNewReading(reading)
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }
    }
}
