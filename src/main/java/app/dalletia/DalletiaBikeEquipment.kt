/*
 * Connects an Android app to an AnPlus machine through broadcast intents: it sends slope targets
 * and turns the machine's JSON running reports into live treadmill data. startSession asks for
 * machine info, registers the receiver and starts SpeedTimeoutTask once a second on a
 * single-thread scheduler. stopSession undoes these, so it needs a prior startSession;
 * unregistering a receiver that was never registered throws. The receiver writes distance,
 * lastIncline and lastDataTime. setFeatureValue reads lastIncline to tell whether the machine has
 * reached the slope it was last sent. The timeout task reads lastDataTime to zero the live values.
 */
package app.dalletia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat
import conversion.FloatConverter
import json.JsonParser
import logging.AppLogger
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.protocol.embedded.Dalletia.AnPlusBean
import com.jalrilia.equipment.protocol.embedded.Dalletia.AnPlusCtrlBean
import com.jalrilia.equipment.protocol.embedded.Dalletia.AnPlusMachine
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * Dalletia equipment that exchanges its data with the machine through AnPlus broadcasts.
 */
open class DalletiaBikeEquipment(val context: Context) : Equipment2() {

    /**
     * Handle of the periodic timeout check; stopSession cancels it and clears it.
     */
    private var timeoutFuture: ScheduledFuture<*>? = null
    /**
     * Stays null until the first running-info report, and SpeedTimeoutTask does nothing while it
     * is null.
     */
    var lastDataTime: Long? = null
    /**
     * Becomes true once the machine reports the slope that was sent. No shown code sets it back to
     * false.
     */
    private var slopeSynced = false
    private val scheduler = Executors.newScheduledThreadPool(1)

    /**
     * The timeout check runs every second and fires only when more than 3000 ms have passed, so
     * values are zeroed about 3 to 4 seconds after the last report.
     */
    val dataTimeoutMillis = 3000L

    /**
     * The accumulated distance (Equipment2.distance), which only resetCounters() clears. Each
     * running-info broadcast with a positive speed adds that speed in m/s, e.g. 18 km/h adds 5.
     * In speed mode the slope targets are not sent.
     */
    var isSpeedMode = false

    override fun startSession() {
        AppLogger.logger.log("Dalletia Android version:${Build.VERSION.SDK_INT}")

        val intent = Intent("com.anplus.machine.info.get")
        context.sendBroadcast(intent)
        AppLogger.logger.log("Dalletia getInfoType")

        val filter = IntentFilter("com.anplus.running.info")
        ContextCompat.registerReceiver(context, broadcastReceiver, filter, Context.RECEIVER_EXPORTED)
        isRunning = true
        // The first check runs at once (delay 0), then one runs every second.
        timeoutFuture = scheduler.scheduleAtFixedRate(
            SpeedTimeoutTask(this),
            0,
            1,
            TimeUnit.SECONDS
        )
    }

    override fun stopSession() {
        isRunning = false
        context.unregisterReceiver(broadcastReceiver)
        // Passing true interrupts a check that is already running.
        timeoutFuture?.cancel(true)
        timeoutFuture = null
    }

    override fun resetCounters() {
        distance = 0f
    }

    override fun setFeatureValue(feature: Equipment2.EquipmentFeature, value: Float) {
        super.setFeatureValue(feature, value)
        if (feature === Equipment2.EquipmentFeature.FEATURE_SLOPE && !isSpeedMode) {
            // A target outside [SLOPE_MIN, SLOPE_MAX] is pinned to the nearer bound.
            val slopeValue = min(max(value, SLOPE_MIN), SLOPE_MAX)

            // lastIncline is in the same units as the slope, so the machine has confirmed the
            // target once both round to the same value.
            if (FloatConverter.round(sentSlope) == FloatConverter.round(lastIncline)) {
                slopeSynced = true
            }

            // The same target is sent again on each call until the machine confirms it, which
            // covers a broadcast that was lost.
            if (slopeValue != sentSlope || !slopeSynced) {
                sentSlope = slopeValue

                val ctrlBean = AnPlusCtrlBean()
                // The machine takes incline in tenths. The receiver reverses this, e.g. a reported
                // curIncline of 25 becomes lastIncline 2.5.
                ctrlBean.tgIncline = FloatConverter.round(slopeValue) * 10 //cantidad *10

                val json = jsonParser.toJson(ctrlBean)
                val intent = Intent("com.anplus.running.ctrl")
                intent.putExtra("anplus_string_running_ctrl_json", json)
                context.sendBroadcast(intent)
            }
        }
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    private var lastIncline = -99f
    private var sentSlope = -999f

    private val jsonParser = JsonParser()

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            // An intent with no action data is ignored.
            if (intent == null) return

            AppLogger.logger.log("Dalletia broadcastReceiver onReceive $intent")

            if (intent.action == "com.anplus.running.info") {
                val jsonData = intent.getStringExtra("anplus_string_running_info_json")
                if (jsonData != null) {
                    AppLogger.logger.log("Dalletia parseDataReceived $jsonData")
                    // This timestamp marks the data as fresh for SpeedTimeoutTask.
                    lastDataTime = System.currentTimeMillis()
                    val bean = jsonParser.fromJson(
                        AnPlusBean::class.java,
                        jsonData
                    ) as AnPlusBean

                    // A zero or negative speed adds no distance.
                    bean.curSpeed.takeIf { it > 0f }?.let {
                        //km/h ->  m/s
                        distance += it / 3.6f
                    }

                    lastIncline = bean.curIncline / 10f

                    // -1 marks level and cadence, which this machine does not report.
                    updateTreadmillData(
                        heartRate = bean.heartRate.toShort(),
                        distance = distance,
                        slope = bean.curIncline,
                        level = -1,
                        speed = bean.curSpeed,
                        cadence = -1
                    )
                }
            }

            if (intent.action == "com.anplus.machine.info.response") {
                val jsonData = intent.getStringExtra("anplus_string_machine_info_json")
                if (jsonData != null) {
                    AppLogger.logger.log("Dalletia parseTypeReceived $jsonData")
                    val bean = jsonParser.fromJson(
                        AnPlusMachine::class.java,
                        jsonData
                    ) as AnPlusMachine

                    // Keys other than the four listed are skipped without a log line.
                    when (bean.machineTypeKey) {
                        "T" -> AppLogger.logger.log("Dalletia Treadmill")
                        "E" -> AppLogger.logger.log("Dalletia Elliptical")
                        "B" -> AppLogger.logger.log("Dalletia Bike")
                        "R" -> AppLogger.logger.log("Dalletia Rower")
                    }
                }
            }
        }
    }
}
