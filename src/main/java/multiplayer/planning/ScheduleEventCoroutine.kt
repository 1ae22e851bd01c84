/*
 * Turns the view model's planning state into a scheduling request and either creates a new
 * multiplayer event or updates the existing one, depending on whether planningStateFlow already
 * holds a session id. The chosen day, hour and minute become a Unix timestamp in seconds, the
 * invite flags pick the event scope, and running on a treadmill or elliptical adds a machine-type
 * name. Success is signalled through the shared BooleanRef, set to true on each emitted value;
 * repository failures are logged, recorded to monitoring and swallowed, leaving the flag as it
 * was.
 */
package multiplayer.planning

import app.discovery.ScheduleEventLambda
import app.discovery.UpdateEventLambda
import logging.AppLogger
import app.sensor.MachineType
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerException
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerViewModel
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlin.jvm.internal.Ref
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.time.Duration.Companion.milliseconds

class ScheduleEventCoroutine(
    private val viewModel: MultiplayerViewModel,
    private val flag: Ref.BooleanRef,
) {
    suspend fun run() {
        // Obtenir la configuration de l'équipement
        val equipment = viewModel.sessionRepository.getCurrentProfile()
        // No current profile gives a null type, which later yields a null machine name.
        val equipmentType = equipment?.equipmentType

        // Obtenir le MultiplayerPlanningState
        val planningState = viewModel.planningStateSource.value
        
        // Calculer le timestamp
        val selectedDate = planningState.selectedDate!!
        // Reading in UTC keeps the picked day: midnight UTC on the 15th read in UTC-5 would give
        // the 14th.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = Date(selectedDate) }
        
        // Starts from the current time. Only year, month and day are copied from selectedDate,
        // the date picker's midnight UTC of the chosen day, so they are read in UTC and set in
        // the default time zone.
        val newTimeCal = Calendar.getInstance()
        newTimeCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        newTimeCal.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
        newTimeCal.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH))
        
        // selectedHour holds the hour of day (0–23) in both display modes, so AM/PM
        // follows from it rather than from the current time.
        newTimeCal.set(Calendar.HOUR_OF_DAY, planningState.selectedHour!!)
        
        // Like selectedDate and selectedHour, a null here throws before either flow starts, so the
        // exception escapes run instead of being caught below.
        newTimeCal.set(Calendar.MINUTE, planningState.selectedMinute!!)
        newTimeCal.set(Calendar.SECOND, 0)
        // With hour 14 and minute 30 this gives 14:30:00.000 local time on the picked day.
        newTimeCal.set(Calendar.MILLISECOND, 0)
        
        // Epoch milliseconds are truncated to whole seconds, e.g. 1700000000000 ms becomes
        // 1700000000; the zeroed milliseconds mean nothing is lost.
        val timestampInSeconds = newTimeCal.time.time.milliseconds.inWholeSeconds
        
        // Obtenir le Scope
        val scope = when {
            // The first true branch wins, so with inviteAllMyCommunity set, any invitedUserIds are
            // ignored and dropped below.
            planningState.inviteAllMyCommunity -> MultiplayerEvent.Type.COMMUNITY
            planningState.inviteAllMyFreeCommunity -> MultiplayerEvent.Type.COMMUNITY_FREE
            planningState.inviteAllMyFollowers -> MultiplayerEvent.Type.FOLLOWERS
            planningState.invitedUserIds.isNotEmpty() -> MultiplayerEvent.Type.SPECIFIC_FOLLOWERS
            else -> MultiplayerEvent.Type.SELF
        }
        
        // Obtenir MachineTypeName
        val sport = viewModel.currentSelectedSport
        // Only running sends a machine name, the lowercased enum name such as "treadmill"; other
        // machines and sports give null, sent as an empty eventName.
        val machineTypeName = if (sport == JalriliaSport.RUNNING && equipmentType != null) {
            val machineType = MachineType.fromType(equipmentType)
            when (machineType) {
                MachineType.TREADMILL, MachineType.ELLIPTICAL -> machineType.name.lowercase()
                else -> null
            }
        } else {
            null
        }

        // Participant ids are sent only for SPECIFIC_FOLLOWERS; every other scope sends an empty
        // list.
        val userIds = if (scope == MultiplayerEvent.Type.SPECIFIC_FOLLOWERS) {
            planningState.invitedUserIds
        } else {
            null
        }
        
        if (viewModel.planningStateFlow.value.sessionId == null) {
            AppLogger.logger.setTag("ScheduleMultiplayerEvent")
            AppLogger.logger.info("ScheduleMultiplayerEvent called with data")
            flow {
                // The lambda receives this flow's collector, so its emissions drive the collect
                // below; a null sport throws inside the builder and is reported as a create error.
                ScheduleEventLambda(
                    multiplayerRepository = viewModel.contentRepository,
                    eventId = viewModel.contentId,
                    scheduledTime = timestampInSeconds,
                    sport = sport!!,
                    eventType = scope,
                    participantIds = userIds ?: emptyList(),
                    eventName = machineTypeName ?: "",
                )(this)
            }.catch { exception ->
                AppLogger.logger.setTag("MultiplayerViewModel")
                AppLogger.logger.warning("An error occurred when trying to post a user scheduled session")
                AppLogger.logger.setTag("MultiplayerViewModel")
                AppLogger.logger.error(exception)
                viewModel.applicationMonitoring.recordException(
                    MultiplayerException("scheduleMultiplayerEvent create error", exception)
                )
            }.collect {
                AppLogger.logger.setTag("MultiplayerViewModel")
                AppLogger.logger.info("Session create scheduled successfully")
                // Set once per emitted value; if the lambda emits nothing, the flag stays
                // unchanged.
                flag.element = true
            }
        } else {
            flow {
                // An update sends only the new time and participant ids, so scope, sport and
                // machine name are not changed here.
                UpdateEventLambda(
                    multiplayerRepository = viewModel.contentRepository,
                    eventId = viewModel.planningStateFlow.value.sessionId!!,
                    updatedTime = timestampInSeconds,
                    participantIds = userIds ?: emptyList(),
                )(this)
            }.catch { exception ->
                AppLogger.logger.setTag("MultiplayerViewModel")
                AppLogger.logger.warning("An error occurred when trying to post a user scheduled session")
                AppLogger.logger.setTag("MultiplayerViewModel")
                AppLogger.logger.error(exception)
                viewModel.applicationMonitoring.recordException(
                    MultiplayerException("scheduleMultiplayerEvent update error", exception)
                )
            }.collect {
                AppLogger.logger.setTag("MultiplayerViewModel")
                AppLogger.logger.info("Session scheduled update successfully")
                flag.element = true
            }
        }
    }
}
