package com.jalrilia

import app.core.LogLevel
import com.jalrilia.training.user.UserObject
import app.AdvertisementAnalyticsEvent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

/**
 * This flow registers the device.
 * If the messaging token is missing, the device registration will still be attempted but without the messaging token.
 *
 * @param messagingToken The messaging token to register the device with. Can be null.
 * @param user The user object that should be registered.
 */
class DeviceRegistrationFlow(
    private val model: MainViewModel,
    private val user: UserObject,
    private val messagingToken: String?
) {

    /**
     * Registers the device.
     *
     * The outcome is reported to the application state and logged.
     */
    suspend operator fun invoke() {
        // A registration failure is reported as SuccessState with the throwable as data, never as
        // FailureState. Readers of REGISTER_USER_DEVICE must check the data type to tell the
        // outcomes apart. A null messagingToken is still sent.
        model.deviceRepository.registerDevice(
            token = messagingToken,
            keyStatus = user.id
        )
            .onStart {
                // Set the application state to idle
                model.applicationStateHandler.addCheckpoint(
                    AdvertisementAnalyticsEvent.REGISTER_USER_DEVICE,
                    Resource.IdleState
                )
            }.catch { throwable ->
                // Catch any error that occurs during the flow and log it
                model.applicationStateHandler.addCheckpoint(
                    AdvertisementAnalyticsEvent.REGISTER_USER_DEVICE,
                    Resource.SuccessState(data = throwable)
                )
                // The "without messaging token" wording appears only when messagingToken is null.
                // A throwable with no message is printed as "null".
                model.applicationMonitoring.log(
                    "[RegisterDevice] Failed ${
                        if (messagingToken == null) "without messaging token: ${throwable.message}" else "${throwable.message}"
                    }",
                    LogLevel.Warn
                )
            }.collect {
                // Set the application state to success and log the result
                model.applicationStateHandler.addCheckpoint(
                    AdvertisementAnalyticsEvent.REGISTER_USER_DEVICE,
                    Resource.SuccessState(data = it)
                )
                // With a token the text ends in a trailing space ("[RegisterDevice] Succeed ").
                // Without one it reads "[RegisterDevice] Succeed without messaging token".
                model.applicationMonitoring.log(
                    "[RegisterDevice] Succeed ${
                        if (messagingToken == null) "without messaging token" else ""
                    }",
                    LogLevel.Info
                )
            }
    }
}
