/*
 * Drives a training session with one tick per second: the task runs on activity.mainHandler and
 * reposts itself every 1000 ms until the session state is FINISH. On each tick that is not paused
 * by the user, it advances the elapsed time. When a new whole second has passed, or while in the
 * lobby, it reads the video position, filters sensor spikes, and advances the route and interval
 * indexes kept in activity.playData. It then simulates speed and distance, drives resistance on
 * the equipment, sends multiplayer data and saves a snapshot. After that it checks whether a
 * challenge or map session has reached its finish distance and, in signage mode, reports the tick
 * to Analytics. All state is shared through the activity and its playData, which this task writes
 * and the activity's refresh, update and save methods read.
 */
package app.play.callbacks

import android.util.Log
import app.equipment.bike.BikeController
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.equipment.Equipment2
import com.jalrilia.metric.UnitType
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.PlayHelper
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager
import app.core2.Activity2
import app.play.listeners.Contributors
import app.bluetooth.discovery.KevkettBike
import app.bluetooth.discovery.KevkettElliptical
import app.remotedisplay2.RemoteDisplayPlayerObject
import equipment.EquipmentManager
import app.equipment.bike2.ExtendedEquipment
import ftms.EquipmentBLEFTMSTreadmill
import app.equipment.bike3.SlopeBikeDevice
import logging.AppLogger
import preferences.PreferencesHelper
import app.remotedisplay.Analytics
import app.equipment.discovery3.KickrBikeEquipment
import app.equipment.BikeTrainer2
import app.equipment.EllipticalTrainer
import app.equipment.RowingMachine
import app.core.TrainingMode
import app.core.TrainingState2
import checksum.UnitFormatter

/**
 * Wraps one TrainingPlayManager whose fields it reads and writes. Because run() posts this same
 * object again, each time it is posted to mainHandler a chain starts that lasts until the state
 * reaches FINISH.
 */
class MainLoopTask(@JvmField val activity: TrainingPlayManager) : Runnable {

    override fun run() {
        val logger = AppLogger.instance
        logger.info("{MainLoop} onLoop triggered")

        // A user pause skips the whole tick body, including the lastTickSecond update, but the
        // task still reposts, so it keeps polling once a second.
        if (!activity.pausedByUser) {
            // This is read before elapsedMillis is refreshed, so it is the whole second reached by
            // the previous tick. With a stored elapsedMillis of 4200 and lastTickSecond 3, it is 4
            // and the block below runs. A later tick that still sees a value below 5000 skips it.
            val currentSecondCarry = activity.elapsedMillis / 1000L

            if (!activity.isInLobby()) {
                // In the lobby elapsedMillis is frozen. Otherwise it is wall-clock time since
                // resumeStartTime, truncated to Int.
                activity.elapsedMillis = (System.currentTimeMillis() - activity.resumeStartTime).toInt()
            }

            val lastTickSecond = activity.lastTickSecond

            val profileStatistic = activity.profileStatistic
            val equipmentType = activity.primaryEquipmentType
            val userContext = activity.userContext
            val video = activity.video
            val equipment = activity.equipment
            val trainingMode = activity.trainingMode
            val equipmentManager = activity.equipmentManager

            // Being in the lobby forces the per-second block on every tick, so lobby data is
            // refreshed even though the clock does not move.
            if (currentSecondCarry > lastTickSecond || activity.isInLobby()) {

                // Signage mode takes the position from Analytics.positionMs. Otherwise it comes
                // from the training view, and is 0 when there is no view.
                val position =
                    if (activity.signageMode) {
                        Analytics.positionMs
                    } else {
                        activity.trainingView?.getPosition() ?: 0L
                    }

                // In these three modes there is no video end to check. onTrainingFinished is
                // invoked on each processed tick while the session is started, not paused and not
                // in signage mode.
                if (trainingMode in listOf(
                        TrainingMode.FREE_RIDE,
                        TrainingMode.WORKOUT,
                        TrainingMode.MAP
                    )
                ) {
                    if (activity.state == TrainingState2.STARTED && !activity.paused && !activity.pausedByUser && !activity.signageMode) {
                        activity.playListener?.onTrainingFinished()
                    }
                } else {
                    val state = activity.state
                    val startTime = activity.resumeStartTime
                    // Every other mode requires video to be non-null here.
                    val duration = video!!.duration
                    logger.debug("- Status $state\n- position : $position\nstarttime $startTime\n- current time : $position / ${duration * 1000L}")

                    // Speed-playback sessions compare this position with sessionStartTime, which
                    // holds the position of the previous processed tick. An unchanged position
                    // before the video end (duration is in seconds, hence the factor of 1000) is
                    // reported as BUFFERING.
                    if (activity.state == TrainingState2.STARTED && !activity.paused && !activity.pausedByUser && !activity.signageMode && activity.withSpeedPlayback) {
                        if (position == activity.sessionStartTime && (position < video.duration * 1000)) {
                            activity.playListener?.onInteractionRequired(PlayActivityHolder.PlayMessageType.BUFFERING)
                        } else {
                            activity.playListener?.onTrainingFinished()
                        }
                    }
                }

                // Stored so the next processed tick can detect a stalled video.
                activity.sessionStartTime = position

                val playData = activity.playData
                val elapsedMillis = activity.elapsedMillis
                val multiplayer = activity.multiplayerActive
                val tvMode = activity.tvMode

                playData.settings = profileStatistic

                // Implausible sensor spikes keep the last good value for a limited number of ticks
                val rawPower = profileStatistic.power
                // Power above this limit (3000 on a rowing machine, 2000 otherwise) is taken as a
                // spike. The last accepted value, kept in playData.lastPower, is reused
                // while intervalCount < tickInterval, and 0 is used after that. With tickInterval
                // 3, three spiking ticks keep the old value and the fourth gives 0.
                val shiftLimit = if (equipmentType == Equipment2.EquipmentType2.TYPE_ROWING_MACHINE) 3000 else 2000
                // The same tickInterval bounds all four spike filters: power, speed, heart rate
                // and cadence.
                val threshold = playData.tickInterval
                if (rawPower > shiftLimit) {
                    val count = playData.intervalCount
                    profileStatistic.power = if (count < threshold) playData.lastPower else 0f
                    playData.intervalCount = count + 1
                } else {
                    playData.lastPower = rawPower
                    playData.intervalCount = 0
                }

                // Speeds above 120 are spikes. The last accepted speed, kept in
                // playData.elevationGain, is reused while sectionCount stays below the threshold,
                // and 0 is used after that. The value is written through updateSpeed, not by
                // direct assignment.
                val rawSpeed = profileStatistic.speed
                if (rawSpeed > 120.0f) {
                    profileStatistic.updateSpeed(if (playData.sectionCount < threshold) playData.elevationGain else 0.0f)
                    playData.sectionCount++
                } else {
                    playData.elevationGain = rawSpeed
                    playData.sectionCount = 0
                }

                val settings = playData.settings
                val rawHeartRate = settings.heartRate
                // Heart rates above 400 are spikes. The last accepted value, kept in
                // playData.cadence, is reused while lapTotal stays below the threshold, and -1 is
                // used after that.
                if (rawHeartRate > 400) {
                    val count = playData.lapTotal
                    settings.heartRate = if (count < threshold) playData.cadence else -1
                    playData.lapTotal = count + 1
                } else {
                    playData.cadence = rawHeartRate
                    playData.lapTotal = 0
                }

                val rawCadence = settings.cadence
                // Cadences above 250 are spikes. The last accepted value, kept in
                // playData.heartRate, is reused while remainingSeconds stays below the threshold,
                // and -1 is used after that.
                if (rawCadence > 250) {
                    val count = playData.remainingSeconds
                    settings.cadence = if (count < threshold) playData.heartRate else -1
                    playData.remainingSeconds = count + 1
                } else {
                    playData.heartRate = rawCadence
                    playData.remainingSeconds = 0
                }

                // videoPositionMs is in milliseconds. durationStartMs holds whole video seconds: a
                // position of 12750 stores 12.
                playData.videoPositionMs = position

                val durationStartSec = (position / 1000L)
                playData.durationStartMs = durationStartSec

                // userPositionMs keeps the elapsed time in milliseconds, and elapsedTime keeps it
                // in whole seconds. The solo distance step and the challenge coordinate lookup
                // read elapsedTime.
                playData.userPositionMs = elapsedMillis.toLong()
                playData.elapsedTime = elapsedMillis / 1000

                Log.e("LOOPTRACE", "avant if last " + playData.lastVideoPositionS + " new " + durationStartSec + " ms " + position)

                val lastSecond = playData.lastVideoPositionS
                val currentSecond = playData.durationStartMs
                val dataMode = playData.trainingMode
                // Route and interval indexes move only when the video second changes, so a stalled
                // or paused video leaves them as they are.
                if (lastSecond != currentSecond) {
                    playData.lastVideoPositionS = currentSecond

                    val positions = playData.indexPositions
                    // indexPositions is keyed by video second. Outside coaching, currentCoordinate
                    // is replaced only when the current second has an entry, and otherwise keeps
                    // its last value.
                    if ((dataMode != TrainingMode.COACHING) && positions.containsKey(currentSecond.toInt())) {
                        playData.currentCoordinate = positions[playData.durationStartMs.toInt()]!!
                    }

                    when (dataMode) {
                        // sectionIndex only moves forward, to the first coordinate whose distance
                        // is at least startDistance. With coordinate distances 0, 100 and 200 and
                        // a startDistance of 150, it goes from 0 to 2 and lastCoordinate becomes
                        // the 200 entry. When the index is already the last one, lastCoordinate is
                        // left unchanged.
                        TrainingMode.CHALLENGE -> {
                            while (true) {
                                val coords = playData.coordinates
                                if (playData.sectionIndex != coords.lastIndex) {
                                    if (!(playData.startDistance <= coords[playData.sectionIndex].distance)) {
                                        playData.sectionIndex++
                                        continue
                                    }
                                    playData.lastCoordinate = coords[playData.sectionIndex]
                                }
                                break
                            }

                            // nextCoordinate becomes the first coordinate, in list order, whose
                            // position is not after elapsedTime in seconds. If none matches, it
                            // keeps its previous value.
                            val startCoord = playData.coordinates.firstOrNull { playData.elapsedTime >= it.position }
                            if (startCoord != null) {
                                playData.nextCoordinate = startCoord
                            }
                        }

                        // Discovery indexes coordinates by video second directly. nextCoordinate
                        // changes only when that second has an entry.
                        TrainingMode.DISCOVERY -> {
                            playData.sectionIndex = playData.durationStartMs.toInt()
                            if (positions[playData.sectionIndex] != null) {
                                playData.nextCoordinate = positions[playData.sectionIndex]
                            }
                        }

                        TrainingMode.COACHING -> {}

                        else -> {
                            // Other modes reach this branch and are only logged.
                            logger.warning("calculateVideoInfo with trainingMode" + dataMode.trainingName + "is not handled")
                        }
                    }

                    val intervals = playData.coachingIntervals
                    // The coaching interval index can advance several steps in one tick, for
                    // example after a seek. With interval times 0, 30 and 60 and video second 65,
                    // currentIndex goes from 0 to 2.
                    if (dataMode == TrainingMode.COACHING) {
                        while (playData.currentIndex != intervals.lastIndex &&
                            playData.durationStartMs >= intervals[playData.currentIndex + 1].time
                        ) {
                            playData.currentIndex++
                        }
                    } else {
                        // Discovery advances through sections by video second against each
                        // section's position. The other modes compare startDistance with each
                        // section's distance.
                        val sections = playData.sections
                        if (sections.isNotEmpty()) {
                            while (playData.currentIndex != sections.lastIndex) {
                                val nextSection = sections[playData.currentIndex + 1]
                                val reached = if (dataMode == TrainingMode.DISCOVERY) {
                                    playData.durationStartMs >= nextSection.position
                                } else {
                                    playData.startDistance >= nextSection.distance
                                }

                                if (!reached) break
                                playData.currentIndex++
                            }
                            // gradePercent is refreshed only when the second changed and sections
                            // exist. Otherwise it keeps its previous value.
                            playData.gradePercent = if (dataMode == TrainingMode.COACHING &&
                                (EquipmentManager.getInstance().primaryEquipment is KickrBikeEquipment ||
                                    EquipmentManager.getInstance().primaryEquipment is SlopeBikeDevice)
                            ) {
                                intervals[playData.currentIndex].percent / 100.0f * 15.0f
                            } else if (dataMode == TrainingMode.COACHING) {
                                intervals[playData.currentIndex].percent / 100.0f * 23.0f - 8.0f
                            } else {
                                sections[playData.currentIndex].slope
                            }
                        } else {
                            logger.warning("No sections")
                        }
                    }
                }

                // coachingIndex is the distance travelled past the current coordinate, truncated.
                // For example, 1520.7 − 1500 gives 20. Multiplayer uses it below as the gap for
                // the speed ratio.
                if (dataMode != TrainingMode.DISCOVERY) {
                    val coordinate = playData.currentCoordinate
                    if (coordinate != null) {
                        playData.coachingIndex = (playData.startDistance - coordinate.distance).toInt()
                    }
                }

                // Simulated speed from power, grade, rolling resistance and drag
                val sessionState = playData.sessionState
                // With a sessionState, speed is simulated from power. The sessionState fields are
                // used as follows: elapsedSeconds as the current velocity in m/s, speedX as a
                // mass, speedY as a rolling term and speedZ as a drag coefficient. Without a
                // sessionState, the speed measured on the previous tick is used.
                val speedMs: Float
                if (sessionState != null) {
                    val gradeValue =
                        if (dataMode == TrainingMode.COACHING) {
                            // Coaching maps interval intensity to grade so that 100 percent gives
                            // 15. An interval of 60 gives a grade of 9.
                            playData.currentInterval().percent / 100.0f * 15.0f
                        } else {
                            playData.gradePercent
                        }
                    // powerOffset is added to the measured power and the sum is clamped at 0, so a
                    // negative offset cannot drive the model backwards.
                    var powerValue = playData.settings.power + playData.powerOffset
                    if (powerValue < 0.0f) {
                        powerValue = 0.0f
                    }

                    val normalized = gradeValue / 100.0f
                    val velocity = sessionState.elapsedSeconds
                    val mass = sessionState.speedX
                    val rolling = sessionState.speedY
                    var newVelocity: Double
                    // Above 0.5 m/s, one explicit step is taken: the grade, rolling and drag terms
                    // minus power per velocity and mass, scaled by 9.81, are subtracted from the
                    // velocity. With v 10, drag 0.3, mass 80, rolling 0.004, grade 0 and power
                    // 200, this gives 10 − (0.375 + 0.004 − 0.25) × 9.81 ≈ 8.73.
                    if (velocity > 0.5) {
                        val drag = sessionState.speedZ
                        val dragForce = Math.pow(velocity, 2.0) * drag
                        val massValue = mass.toDouble()
                        newVelocity = velocity - (dragForce / massValue + (normalized + rolling) - powerValue / sessionState.elapsedSeconds / massValue) * 9.8100004196167
                    } else {
                        // Near standstill, dividing by velocity would blow up, so the velocity is
                        // computed in closed form instead. With rolling 0.004, grade 0, power 100
                        // and mass 80, it is (−0.0392 + √(0.0015 + 49.05)) × 0.5 ≈ 3.48 m/s.
                        val gravitySquared = Math.pow(9.8100004196167, 2.0)
                        val resistance = normalized + rolling
                        newVelocity = (resistance * -9.81f + Math.sqrt(Math.pow(resistance.toDouble(), 2.0) * gravitySquared + powerValue * 39.24f / mass)) * 0.5
                    }

                    // Clamped so a steep climb with little power stops the rider instead of giving
                    // a negative speed.
                    if (newVelocity < 0.0) {
                        newVelocity = 0.0
                    }
                    // Stored back so the next tick steps from this velocity.
                    sessionState.elapsedSeconds = newVelocity
                    val unitType: UnitType = UnitFormatter.getInstance().getUnitType()
                    // The velocity in m/s times 3.6 is written as km/h, and speedMs converts it
                    // back for the distance step.
                    playData.settings.updateSpeed((newVelocity * 3.6).toFloat())
                    speedMs = playData.settings.speed * 1000.0f / 3600.0f
                } else {
                    // speedValue is set further down in each processed tick, so this branch uses
                    // the previous tick's speed.
                    speedMs = (playData.speedValue / 3.6).toFloat()
                }

                // Multiplayer always adds one second of travel. Solo multiplies by the seconds
                // since the previous processed tick, which are held in stepCount. At 10 m/s with
                // elapsedTime 12 and stepCount 10, 20 is added.
                playData.startDistance += if (multiplayer) {
                    playData.settings.speed * 1000.0f / 3600.0f
                } else {
                    speedMs * (playData.elapsedTime - playData.stepCount)
                }
                val distance = playData.startDistance

                if (playData.equipmentType == Equipment2.EquipmentType2.TYPE_ROWING_MACHINE && tvMode) {
                    // A rowing machine in TV mode derives speed from cadence. A cadence of 24
                    // gives 24 × 9 / 60 = 3.6, times 3.6 is 12.96.
                    playData.speedValue = (playData.settings.cadence.toFloat() * 9 / 60 * 3.6).toFloat()
                } else {
                    playData.speedValue = playData.settings.speed
                }

                // lapCount holds the truncated power. It is added to accumulatedPower and sent as
                // the multiplayer power value.
                playData.lapCount = playData.settings.power.toInt()

                if (dataMode != TrainingMode.FREE_RIDE && dataMode != TrainingMode.WORKOUT && dataMode != TrainingMode.MAP) {
                    val playVideo = playData.video
                    // Distance-based modes report travelled distance over video distance; 450 of
                    // 1500 gives 30. Discovery and coaching use the video second over the video
                    // duration instead.
                    val completed = if (dataMode != TrainingMode.DISCOVERY && dataMode != TrainingMode.COACHING) {
                        (distance * 100 / playVideo!!.distance).toInt()
                    } else {
                        val percent = playData.durationStartMs * 100
                        (percent / playVideo!!.duration).toInt()
                    }

                    playData.percentageCompleted = completed
                }

                // Recorded so the next solo distance step covers only the seconds since this one.
                playData.stepCount = playData.elapsedTime

                val primary = equipmentManager.primaryEquipment
                if (primary != null && primary.autoStepEnabled) {
                    // Whole seconds from the monotonic clock, compared with lastChangeSeconds.
                    val currentTime = System.nanoTime() / 1000000000L
                    val lastChange = primary.lastChangeSeconds
                    // The step index grows when a change is at least a second old or stepping is
                    // allowed, and is -1 when no recent change exists and canStep is false. The
                    // next lines cap it at 1.
                    val stepIndex =
                        if (lastChange >= 0L && lastChange + 1L < currentTime) {
                            primary.stepIndex + 1
                        } else if (!primary.canStep) {
                            -1
                        } else {
                            primary.stepIndex + 1
                        }

                    primary.stepIndex = stepIndex
                    primary.stepIndex = if (stepIndex > 1) 1 else stepIndex
                }

                // The display is refreshed only after playData has been fully updated for this
                // second.
                activity.refreshDisplay()
                activity.playListener?.onPowerDetected(activity.playData.settings.power > 0)
                activity.accumulatedPower += activity.playData.lapCount

                // teleportHandled follows teleported, so onTeleportStarted and onTeleportEnded
                // each fire once per transition, not on every tick.
                if (activity.playData.teleported && !activity.playData.teleportHandled) {
                    EquipmentManager.getInstance().onTeleportStarted()
                    activity.playData.teleportHandled = true
                } else if (!activity.playData.teleported && activity.playData.teleportHandled) {
                    EquipmentManager.getInstance().onTeleportEnded()
                    activity.playData.teleportHandled = false
                }

                // Equipment with slope control gets the activity's target on every processed tick.
                // This is skipped in workout mode, or when the enable_resistance_change preference
                // is set; the preference is read as false when absent.
                if (equipmentManager.canControlSlope()) {
                    val context = activity.context
                    if (trainingMode != TrainingMode.WORKOUT &&
                        !PreferencesHelper.getPreferences(context).getBoolean("enable_resistance_change", false)
                    ) {
                        equipmentManager.applyTarget(activity.currentTargetValue())
                    }
                    // A brand check on the equipment additionally triggers a refreshResistance
                    // through the training listener.
                    if (PlayHelper.getBrand(equipment) == PlayHelper.Brand.KETTLER) {
                        activity.trainingListener?.refreshResistance()
                    }
                } else {
                    // Free ride and workout compute the resistance level without a video.
                    val resistanceLevel =
                        if (trainingMode != TrainingMode.FREE_RIDE && trainingMode != TrainingMode.WORKOUT) {
                            PlayHelper.computeResistanceLevel(trainingMode, video, activity.playData)
                        } else {
                            PlayHelper.computeResistanceLevel(trainingMode, null, activity.playData)
                        }
                    // This is skipped only for free ride on a rowing machine. The level passed to
                    // onResistanceChange is clamped at 0, and that call is made neither in workout
                    // mode nor for a rowing video.
                    if (trainingMode != TrainingMode.FREE_RIDE || equipment.type != Equipment2.EquipmentType2.TYPE_ROWING_MACHINE) {
                        activity.playListener?.onResistanceLevelChanged(resistanceLevel)
                        equipmentManager.primaryEquipment?.targetGrade = activity.playData.gradePercent
                        if (trainingMode != TrainingMode.WORKOUT && video?.sport != "rowing") {
                            activity.trainingListener?.onResistanceChange(if (resistanceLevel <= 0) 0 else resistanceLevel)
                        }
                    }
                }

                if (activity.multiplayerActive) {
                    // multiplayerEvent must be set whenever multiplayerActive is true.
                    val multiEvent = activity.multiplayerEvent!!
                    val target = multiEvent.target
                    // The teleport flag is reported only for bikes and home trainers in
                    // non-community events; otherwise false is sent.
                    val teleporting =
                        if (target != MultiplayerEvent.Type.COMMUNITY) {
                            val type = equipment.type
                            if (type == Equipment2.EquipmentType2.TYPE_BIKE || type == Equipment2.EquipmentType2.TYPE_HOME_TRAINER) {
                                activity.playData.teleported
                            } else {
                                false
                            }
                        } else {
                            false
                        }

                    // Speed ratio against the leader, from the distance gap
                    var gap = activity.playData.coachingIndex
                    if (gap <= -50) {
                        gap = -50
                    }
                    val gapValue = (if (gap >= -50) gap else -50).toDouble()
                    var speedRatio = (gapValue * 0.0229 + 6e-05 * gapValue * gapValue + 1.0).toFloat()
                    if (speedRatio >= 16.0f) {
                        speedRatio = 16.0f
                    } else if (speedRatio <= 0.01f) {
                        speedRatio = 0.01f
                    }
                    activity.speedRatio = speedRatio

                    val socketManager = activity.serviceSocket
                    val videoPosition = activity.playData.videoPositionMs.toInt()
                    val ratio = activity.speedRatio
                    // Distance is reported as 0 while in the lobby.
                    val currentDistance = if (activity.isInLobby()) 0 else activity.playData.startDistance.toInt()
                    val currentSpeed = activity.playData.speedValue
                    val currentHeartRate = activity.playData.settings.heartRate
                    val currentPower = activity.playData.lapCount
                    val currentCadence = activity.playData.settings.cadence
                    val grade =
                        if (trainingMode == TrainingMode.COACHING) {
                            activity.playData.currentInterval().percent.toFloat()
                        } else {
                            activity.playData.gradePercent
                        }
                    // A missing coordinate or coordinate value is sent as 0.0.
                    val latitude =
                        if (activity.playData.currentCoordinate?.lat != null) {
                            activity.playData.currentCoordinate!!.lat.toDouble()
                        } else {
                            0.0
                        }
                    val longitude =
                        if (activity.playData.currentCoordinate?.lng != null) {
                            activity.playData.currentCoordinate!!.lng.toDouble()
                        } else {
                            0.0
                        }
                    socketManager.emitPlayerData(
                        videoPosition,
                        ratio,
                        currentDistance,
                        currentSpeed,
                        currentHeartRate,
                        currentPower,
                        currentCadence,
                        grade,
                        latitude,
                        longitude,
                        activity.playData.elapsedTime.toLong(),
                        teleporting
                    )

                    val equipmentKind = equipment.type
                    if (equipmentKind == Equipment2.EquipmentType2.TYPE_BIKE || equipmentKind == Equipment2.EquipmentType2.TYPE_HOME_TRAINER) {
                        // Bikes and home trainers also take a resistance shift from the current
                        // multiplayer snapshot.
                        activity.playData.updateResistanceShift(activity.multiplayerSnapshot)
                    }
                }

                // This equipment type receives the current speed only when the manager has a
                // primary device and can control speed.
                if (equipment is KevkettBike) {
                    val currentSpeed = activity.playData.settings.speed
                    if (equipmentManager.primaryEquipment != null && equipmentManager.canControlSpeed()) {
                        equipmentManager.primaryEquipment.setFeatureValue(
                            Equipment2.EquipmentFeature.FEATURE_SPEED,
                            currentSpeed
                        )
                    }
                }

                val percentage = activity.playData.percentageCompleted
                // pendingId holds the last percentage sent, so FEATURE_PERCENTAGE_COMPLETE is sent
                // only when the whole-number percentage changes.
                if (percentage != equipmentManager.pendingId) {
                    equipmentManager.pendingId = percentage
                    equipmentManager.primaryEquipment?.setFeatureValue(
                        Equipment2.EquipmentFeature.FEATURE_PERCENTAGE_COMPLETE,
                        percentage.toFloat()
                    )
                }

                activity.updateChallengePower()

                // The leaderboard is updated only in solo sessions that follow a video route or
                // coaching.
                if ((trainingMode != TrainingMode.FREE_RIDE) && !activity.multiplayerActive && (trainingMode != TrainingMode.WORKOUT)) {
                    activity.updateLeaderboard(userContext)
                }

                activity.resetTimer()

                // currentSecondCarry is passed as the session time in seconds. In ergo mode,
                // lastSpeed receives the travelled startDistance.
                if (equipment is BikeController) {
                    val currentSpeed = activity.playData.settings.speed
                    val curBpm = activity.playData.settings.cadence
                    val curHr = activity.playData.settings.heartRate
                    val kcal = activity.getCalories()

                    equipment.setSessionValues(currentSpeed, curBpm, curHr, kcal, currentSecondCarry)

                    if (equipmentManager.ergoMode) {
                        equipment.lastSpeed = activity.playData.startDistance
                    }
                }

                if (equipment is ExtendedEquipment) {
                    // Called before totalClimb is read so the value sent includes this tick's
                    // ascent.
                    activity.accumulateAscent()

                    val startDistance = activity.playData.startDistance
                    val climb = activity.totalClimb

                    equipment.distanceValue = startDistance
                    equipment.climbTotal = climb
                }

                // Lobby ticks are not saved.
                if (!activity.isInLobby()) {
                    activity.saveSnapshot()
                }
            }

            // This runs on every unpaused tick, not only per second, and requires video to be set.
            // In multiplayer, completion is emitted with the socket countdown before the session
            // is finished.
            if (trainingMode in arrayOf(TrainingMode.CHALLENGE, TrainingMode.MAP)) {
                val startDist = activity.playData.startDistance
                if (startDist >= video!!.distance) {
                    if (activity.multiplayerActive) {
                        activity.serviceSocket.emitTrainingCompleted(activity.serviceSocket.countdown)
                    }
                    activity.finishTraining(true, true)
                }
            }

            // Signage reporting runs on every unpaused tick until the session is saved.
            if (activity.signageMode && !activity.saved) {

                val primaryFeature = equipmentManager.primaryEquipment

                // For the listed equipment types, this is the load as a share of its range. With
                // current 12, minimum 1 and maximum 24, it is 11 / 23 × 100 ≈ 47.8.
                val percentageF = when {
                    (primaryFeature is BikeTrainer2
                        || primaryFeature is EllipticalTrainer
                        || primaryFeature is RowingMachine
                        || primaryFeature is KevkettBike
                        || primaryFeature is KevkettElliptical
                        ) -> {
                        val load = primaryFeature.currentValue
                        val minimum = primaryFeature.minValue
                        (load - minimum) / (primaryFeature.maxValue - minimum) * 100
                    }

                    // With slope control, a treadmill incline of 2 gives 110 and other equipment
                    // gives (2 + 10) × 10 = 120. No equipment gives 100.
                    equipmentManager.canControlSlope() -> {
                        if (equipment == null) {
                            100.0f
                        } else if (equipment.type == Equipment2.EquipmentType2.TYPE_TREADMILL) {
                            (equipment.incline * 5 + 100).toFloat()
                        } else {
                            ((equipment.incline + 10f) * 10f)
                        }
                    }

                    else -> {
                        // Coaching reports interval intensity, and a treadmill reports the grade
                        // floored at 0. Other equipment uses (grade + 8) / 23 × 100 truncated, so
                        // a grade of 4 gives 52.
                        if (trainingMode == TrainingMode.COACHING) {
                            activity.playData.currentInterval().percent.toFloat()
                        } else if (equipmentType == Equipment2.EquipmentType2.TYPE_TREADMILL) {
                            if (activity.playData.gradePercent < 0.0f) 0.0f else activity.playData.gradePercent
                        } else {
                            ((activity.playData.gradePercent + 8) / 23 * 100).toInt().toFloat()
                        }
                    }
                }

                // -999 is sent when the primary device is not an FTMS treadmill.
                val beltSpeed = if (equipmentManager.primaryEquipment is EquipmentBLEFTMSTreadmill) {
                    (equipmentManager.primaryEquipment as EquipmentBLEFTMSTreadmill).beltSpeed
                } else {
                    -999.0f
                }

                if (activity.multiplayerActive) {
                    val players = activity.serviceSocket.statusCopy.players
                    val finishedPlayers = activity.serviceSocket.statusCopy.playersFinished

                    val power = profileStatistic.power
                    val heartRate = profileStatistic.heartRate
                    val speed = activity.playData.speedValue
                    val cadence = profileStatistic.cadence
                    val distance = activity.playData.startDistance.toInt()
                    val countdown = activity.serviceSocket.countdown
                    // The countdown in milliseconds becomes seconds, plus 3 when it is negative
                    // and plus 300 in the lobby. A countdown of 120000 in the lobby gives 420.
                    val totalTime = countdown / 1000L + (if (countdown >= 0L) 0 else 3) +
                        (if (activity.multiplayerActive && activity.isInLobby()) 300 else 0)
                    val calories = activity.getCalories()
                    val gradePercent = activity.playData.gradePercent
                    val intensity = if (trainingMode == TrainingMode.COACHING) activity.playData.currentInterval().percent else 0
                    val watts = equipmentManager.primaryEquipment.currentValue.toInt()
                    val teleported = activity.playData.teleported
                    // Missing player lists are sent as empty lists.
                    val playerList = players ?: ArrayList()
                    val finishedList = finishedPlayers ?: ArrayList()

                    // A missing last coordinate is rendered through the string template, which
                    // gives the text null.
                    val player =
                        RemoteDisplayPlayerObject(
                            userContext.apiLoadedUser?.username ?: "",
                            "${activity.playData.lastCoordinate?.lat}",
                            "${activity.playData.lastCoordinate?.lng}",
                            userContext.apiLoadedUser?.avatarUrl ?: ""
                        )

                    Analytics.trackMultiplayer(
                        activity.context,
                        power,
                        heartRate,
                        speed,
                        cadence,
                        distance,
                        totalTime,
                        calories,
                        gradePercent,
                        intensity,
                        watts,
                        beltSpeed,
                        teleported,
                        playerList,
                        finishedList,
                        player,
                        percentageF
                    )
                } else {
                    val power = profileStatistic.power
                    val heartRate = profileStatistic.heartRate
                    val speed = activity.playData.speedValue
                    val cadence = profileStatistic.cadence
                    val distance = activity.playData.startDistance.toInt()
                    val totalTime =
                        currentSecondCarry + (if (activity.multiplayerActive && activity.isInLobby()) 300 else 0)
                    val calories = activity.getCalories()
                    val gradePercent = activity.playData.gradePercent
                    val intensity = if (trainingMode == TrainingMode.COACHING) activity.playData.currentInterval().percent else 0
                    val counterValue = activity.counter
                    val teleported = activity.playData.teleported

                    val contributorList = Contributors.items
                    // In discovery, each signage tick removes the first CONTRIBUTOR entry from
                    // Contributors.items itself, so one entry is removed per tick while any
                    // remain.
                    if (trainingMode == TrainingMode.DISCOVERY) {
                        val contributor = contributorList.firstOrNull { it.type == Activity2.ActivityType2.CONTRIBUTOR }
                        (contributorList as MutableCollection<Activity2?>).remove(contributor)
                    }

                    val player =
                        RemoteDisplayPlayerObject(
                            userContext.apiLoadedUser?.username ?: "",
                            "${activity.playData.lastCoordinate?.lat}",
                            "${activity.playData.lastCoordinate?.lng}",
                            userContext.apiLoadedUser?.avatarUrl ?: ""
                        )
                    Analytics.trackSolo(
                        activity.context,
                        power,
                        heartRate,
                        speed,
                        cadence,
                        distance,
                        totalTime,
                        calories,
                        gradePercent,
                        intensity,
                        counterValue,
                        beltSpeed,
                        teleported,
                        contributorList,
                        player,
                        currentSecondCarry.toInt(),
                        percentageF
                    )
                }
            }

            // Updated on every unpaused tick, so the next tick compares against the second just
            // processed.
            activity.lastTickSecond = currentSecondCarry.toInt()
            activity.previousElapsed = activity.elapsedMillis
        }

        // Every state other than FINISH keeps the one-second loop alive, including while paused.
        if (activity.state != TrainingState2.FINISH) {
            activity.mainHandler.postDelayed(this, 1000L)
        }
    }
}
