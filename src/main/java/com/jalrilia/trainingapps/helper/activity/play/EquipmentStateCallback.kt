/*
 * Turns equipment readings into the start of a training and passes connection events to the play
 * UI, keeping all state on the shared TrainingPlayManager. Equipment2.Listener callbacks are
 * routed into the EquipmentListener handlers, so readings, disconnects and reconnects each take
 * one path. A reading with positive power or speed while the session is READY_TO_START moves it to
 * STARTING and resets the equipment. On a successful reset it inserts an ActivityRecord with the
 * training's metadata if none exists yet, posts the stop and watchdog runnables and moves to
 * STARTED. A disconnect raises the EQUIPMENT_DISCONNECTED message, and a reconnect clears only
 * that message.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.util.DisplayMetrics
import android.util.Log
import app.core.TrainingMode
import app.core.TrainingState2
import app.data.db.ActivityRecord
import app.data.db.LocationMetrics
import app.discovery.MultiplayerState
import app.play.listeners.Contributors
import app.state.UserRole
import app.core2.Activity2
import app.corporate.settings.ContestModeSettings
import com.jalrilia.equipment.Equipment2
import Ge.EquipmentListener
import fe.Feature
import preferences.PreferencesHelper
import logging.AppLogger
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar
import java.util.TimeZone

/**
 * Drives the training start from equipment ticks and relays connection events to the play UI.
 * The play manager registers it on the primary equipment: each reading is a tick.
 */
class EquipmentStateCallback(val session: TrainingPlayManager) : EquipmentListener, Equipment2.Listener {

    /**
     * Equipment2.Listener calls are mapped onto the EquipmentListener handlers below: a data
     * change counts as a tick, a disconnect as equipment lost and a connect as a reconnect.
     */
    override fun onDataChanged(equipment: Equipment2) = onTick()
    override fun onDisconnected(equipment: Equipment2) = onEquipmentLost()
    override fun onConnected(equipment: Equipment2) = onEquipmentReconnected()

    /**
     * Does nothing unless the equipment manager reports power or speed above zero, so a stopped
     * machine never starts the training; once it moves, the session state picks the branch.
     */
    override fun onTick() {
        var activeOrGhost = false
        val placeHolder = session.equipmentManager

        with (placeHolder) {
            if (this.power > 0 || speed>0) {
                activeOrGhost = true
            } }

        if (activeOrGhost) {
            session.state.toString()
            when (session.state) {
                // ========================================================================
                TrainingState2.IN_LOBBY, TrainingState2.CANNOT_START -> {
                    // In the lobby, or when the start is blocked, a reading has no effect.
                    session.state.toString()
                }

                // ========================================================================
                TrainingState2.READY_TO_START -> {
                    // READY_TO_START is the only state in which a reading starts the training;
                    // TrainingStateCallback.onStartRequested moves IN_LOBBY here.
                    session.state.toString()
                    // For a rowing machine, tvMode follows the rowing_speed_by_strokes preference,
                    // which is false when unset.
                    if (session.primaryEquipmentType == Equipment2.EquipmentType2.TYPE_ROWING_MACHINE){
                        val preferences = PreferencesHelper.getPreferences(session.context)
                        session.tvMode = preferences.getBoolean(
                            "rowing_speed_by_strokes", false)
                    }
                    if (!(session.state == TrainingState2.CANNOT_START)) {
                        if (!(session.state == TrainingState2.STARTING)) {
                            // A multiplayer session whose socket handshake is done and that is
                            // still in the lobby does not start on a tick; every other combination
                            // goes on.
                            if (!session.multiplayerActive || !session.serviceSocket.handshakeDone || !session.isInLobby()) {
                                // Work from an unfinished run is cleared, while a completed run
                                // keeps its workDone.
                                if (session.workDone > 0 && !session.isCompleted) {
                                    session.workDone = 0
                                }
                                if (session.playData.sessionState != null) {
                                    session.playData.sessionState!!.elapsedSeconds = 0.0
                                }
                                // Backdates the start so the clock continues from elapsedMillis:
                                // with 30000 ms already elapsed, resumeStartTime is 30 seconds
                                // before now.
                                session.resumeStartTime = System.currentTimeMillis() - session.elapsedMillis
                                val equipmentHub = session.equipmentHub
                                val equipment = equipmentHub.primaryEquipment
                                // STARTING is set before the equipment reset, so readings that
                                // arrive meanwhile fall into the else branch and cannot start the
                                // training a second time.
                                session.updateState(TrainingState2.STARTING)
                                // When resetEquipment returns false, the state stays STARTING and
                                // no record, runnable or STARTED follows; the chart volume and
                                // stopRequested steps below still run.
                                if (equipmentHub.resetEquipment()) {
                                    // The record is built only once per session; when
                                    // hasSessionRecord is true, the start goes straight to the
                                    // runnables.
                                    if (!session.hasSessionRecord) {
                                        val record = ActivityRecord()
                                        record.lastSeconds = session.lastTickSecond.toLong()
                                        // rawOffset leaves out daylight saving, so UTC+1 gives
                                        // 3600 in any season.
                                        val timeZoneOffset: Int = TimeZone.getDefault().rawOffset / 1000 // or / 60000 for minutes
                                        record.timezoneOffsetSeconds = timeZoneOffset
                                        val c = Calendar.getInstance()
                                        c.setTimeZone(TimeZone.getTimeZone("UTC"))
                                        // The epoch value does not depend on the calendar's time
                                        // zone, so this is the current Unix time in seconds; it
                                        // fills both start fields.
                                        val unixTime = c.getTime().getTime() / 1000
                                        record.startTimeSeconds = unixTime
                                        record.startedAt = unixTime
                                        record.trainingMode = session.trainingMode.trainingName
                                        record.equipmentName = equipmentHub.equipmentName
                                        record.equipmentMode = "simulation"
                                        val simId = session.trainingMode
                                        // The discovery and the coaching store videoId, the challenge
                                        // raceVideoId, the workout its workoutId, the group ride its
                                        // badge; the free ride, a map track and any other mode no id.
                                        when (simId) {
                                            TrainingMode.DISCOVERY, TrainingMode.COACHING -> {
                                                val video = session.video
                                                if (video != null) { record.videoId = video.id }
                                            }
                                            TrainingMode.CHALLENGE -> {
                                                if (session.video != null) {
                                                    record.raceVideoId = session.video!!.id
                                                }
                                            }
                                            TrainingMode.FREE_RIDE -> {
                                                AppLogger.logger.debug("CyroRio : No ID needed/")
                                            }
                                            TrainingMode.WORKOUT -> {
                                                AgoraEngineWrapper.workout?.let { record.workoutId = it.id }
                                            }
                                            TrainingMode.MULTI -> {
                                                session.multiplayerBadgeId?.let { record.multiplayerBadgeId = it }
                                            }
                                            else -> {}
                                        }
                                        record.lastTickTime = session.lastUpdateTime
                                        record.optin = false
                                        record.bikeType =  "triathlon_bike"
                                        // Left null when the profile has no id.
                                        record.profileCode = equipmentHub.profile.id?.toString()
                                        var roomId: String? = null
                                        val multiplayerEvent = MultiplayerState.currentEvent
                                        // A room id is stored only while multiplayer is active and
                                        // an event is current; otherwise the field is null.
                                        if (session.multiplayerActive && multiplayerEvent != null) {
                                            roomId = multiplayerEvent.roomId
                                        }
                                        record.multiplayerRoomId = roomId
                                        // toInt drops any fraction of maxLevel.
                                        record.maxResistance = equipmentHub.primaryEquipment.maxLevel.toInt()
                                        // signageMode takes precedence: it gives remote_display,
                                        // otherwise saved gives cast, otherwise the field is null.
                                        record.statsDeviceExternalMode = if (session.signageMode) "remote_display" else if (session.saved) "cast" else null

                                        val preferences = PreferencesHelper.getPreferences(session.context)
                                        val isContestModeEnabled = preferences.getBoolean("contestModeEnabled", false)

                                        val userContext = session.userContext
                                        // A contest user needs the contest preference plus either
                                        // admin rights or ROLE_CONTEST. Contest data is also
                                        // attached whenever CONTEST_DATA is on.
                                        val isContestUser = isContestModeEnabled && (userContext.isAdmin ||
                                                userContext.apiLoadedUser?.roles?.contains(UserRole.ROLE_CONTEST) == true)

                                        // Each optional contest field is added only when set, so
                                        // an absent value leaves its key out of the JSON.
                                        if (isContestUser || Feature.CONTEST_DATA.isEnabled(session.trainingConfig, null)) {

                                            val contestData = JSONObject()
                                            // The title is written as a string and skipped when it
                                            // is -1.
                                            if (ContestModeSettings.title != -1) contestData.put("title", ContestModeSettings.title.toString())
                                            if (ContestModeSettings.firstname != null) contestData.put("firstname", ContestModeSettings.firstname)
                                            if (ContestModeSettings.lastname != null) contestData.put("lastname", ContestModeSettings.lastname)
                                            if (ContestModeSettings.username != null) contestData.put("username", ContestModeSettings.username)
                                            if (ContestModeSettings.email != null) contestData.put("email", ContestModeSettings.email)
                                            if (ContestModeSettings.weight.isNotEmpty()) {
                                                contestData.put("weight", ContestModeSettings.weight)
                                            }
                                            if (ContestModeSettings.customFieldOneName.isNotEmpty()) {
                                                contestData.put("customFieldName", ContestModeSettings.customFieldOneName)
                                            }
                                            if (ContestModeSettings.customFieldValue.isNotEmpty()) {
                                                // Custom field values pass through encodeValue,
                                                // while the field names are stored as they are.
                                                contestData.put("customFieldValue", ContestModeSettings.encodeValue(ContestModeSettings.customFieldValue))
                                            }
                                            if (ContestModeSettings.customFieldTwoName.isNotEmpty()) {
                                                contestData.put("customFieldName2", ContestModeSettings.customFieldTwoName)
                                            }
                                            if (ContestModeSettings.customFieldValue2.isNotEmpty()) {
                                                contestData.put("customFieldValue2", ContestModeSettings.encodeValue(ContestModeSettings.customFieldValue2))
                                            }
                                            if (ContestModeSettings.customFieldThreeName.isNotEmpty()) {
                                                contestData.put("customFieldName3", ContestModeSettings.customFieldThreeName)
                                            }
                                            if (ContestModeSettings.customFieldValue3.isNotEmpty()) {
                                                contestData.put("customFieldValue3", ContestModeSettings.encodeValue(ContestModeSettings.customFieldValue3))
                                            }
                                            contestData.put("copyMailToMainAccount", ContestModeSettings.sendCopyToMailAccount)
                                            // optin is sent as the string 1 or 0, while
                                            // copyMailToMainAccount keeps its boolean.
                                            contestData.put("optin", if (ContestModeSettings.optin) "1" else "0")
                                            record.contestData = contestData.toString()
                                        }

                                        val ghosts: List<Activity2> = Contributors.ghosts
                                        val jsonArray = JSONArray()
                                        // Each ghost becomes an object with its author id and type
                                        // name, and org.json drops the type key when the type is
                                        // null. An exception stops the loop but keeps the entries
                                        // already added, so mates still gets the partial array.
                                        try {
                                            for (ghost in ghosts) {
                                                val ghostJson = JSONObject()
                                                ghostJson.put("id", ghost.authorId)
                                                ghostJson.put("type", ghost.type?.name)
                                                jsonArray.put(ghostJson);
                                            }
                                        } catch (ex: java.lang.Exception) {
                                            Log.e("Error", "Can't get ghost list", ex)
                                        }
                                        val ghostsJsonString = jsonArray.toString();
                                        record.mates = ghostsJsonString
                                        record.additionalSensorProtocols = equipmentHub.featuresJson

                                        val user = userContext.apiLoadedUser
                                        // userId falls back to 0 when no user is loaded.
                                        record.userId = user?.id ?: 0

                                        val metrics: DisplayMetrics? = session.context.resources.displayMetrics
                                        if (metrics != null) {
                                            record.statsDeviceDpi = metrics.densityDpi
                                            // The physical size is the screen diagonal in inches,
                                            // truncated: 1080 by 1920 pixels at 400 dpi gives 2.7
                                            // by 4.8 inches, a 5.51-inch diagonal stored as 5.
                                            val widthInches = metrics.widthPixels.toDouble() / metrics.xdpi
                                            val heightInches = metrics.heightPixels.toDouble() / metrics.ydpi
                                            val screenSizeInches = Math.sqrt(Math.pow(widthInches, 2.0) + Math.pow(heightInches, 2.0))
                                            record.statsDevicePhysicalSize = screenSizeInches.toString().toFloat().toInt()
                                        }

                                        // The record is stored on the session before insertion,
                                        // and its id is filled from the insert result just after.
                                        session.jalriliaSessionV3 = record
                                        // A resumed training's session is added to its activity (setResume's id).
                                        if (session.isResumed) record.activityId = session.trainingId.toInt()
                                        // The resumed activityId must be read from trainingId
                                        // before this insert overwrites trainingId with the new
                                        // row id.
                                        session.trainingId = session.database.getJalriliaSessionV3Dao().insert(record)
                                        session.jalriliaSessionV3!!.id = session.trainingId
                                        // create initial LocationMetrics row for this training
                                        if (simId == TrainingMode.FREE_RIDE) {
                                            val lm = LocationMetrics()
                                            // startTime carries the new training id, and distance,
                                            // altitude and slope start at zero.
                                            lm.startTime = session.trainingId
                                            lm.elapsedTime = 0L
                                            lm.distance = 0L
                                            lm.altitude = 0f
                                            lm.slope = 0f
                                            session.database.locationMetricsDao().insert(lm)
                                        }
                                    }

                                    // Both runnables first run one second after the start, on the
                                    // main handler.
                                    session.mainHandler.postDelayed(session.stopRunnable, 1000L)
                                    session.mainHandler.postDelayed(session.watchdogRunnable, 1000L)

                                    // Listeners hear onRunStarted before the state turns STARTED
                                    // and before the UI refresh.
                                    session.playListener?.onRunStarted();
                                    session.updateState(TrainingState2.STARTED)
                                    // Notify user interface
                                    session.playListener?.refreshUi()
                                }

                                // Checked on every start attempt, even when the reset failed; a
                                // match on either the entry's device id or its rowing-machine type
                                // string turns the chart volume on.
                                if (equipmentHub.findCurrentEntry().deviceId == 34 || equipmentHub.findCurrentEntry().equipmentType == "TYPE_ROWING_MACHINE") {
                                    session.chartRenderer?.setVolume(true)
                                }
                                // Set on every start attempt that passed the lobby check, whatever
                                // the reset returned.
                                session.stopRequested = true
                            }
                        }
                    }

                }

                // ================================================================
                TrainingState2.PAUSED_DATA_STALE -> {
                    // While the training is paused for stale data, a moving reading only refreshes
                    // the UI and does not change the state.
                    session.playListener?.refreshUi()
                }
                else -> {}
            }
        }

        if (session.state != TrainingState2.PAUSED_DATA_STALE) {
            placeHolder.distance+=0f
        }
    }

    /**
     * Asks the play UI for interaction with the EQUIPMENT_DISCONNECTED message; the training state
     * is left as it is.
     */
    override fun onEquipmentLost() {
        session.playListener?.
            onInteractionRequired(PlayActivityHolder.PlayMessageType.EQUIPMENT_DISCONNECTED)
    }

    override fun onEquipmentFound() {

    }

    /**
     * Clears the play UI only when it shows the disconnect message, so any other message stays on
     * screen after a reconnect.
     */
    override fun onEquipmentReconnected() {
        with (session.playUiController) {

            if (messageType == PlayActivityHolder.PlayMessageType.EQUIPMENT_DISCONNECTED) {
                reset()
            }
        }
    }

    override fun onEquipmentIdle() {
    }
}
