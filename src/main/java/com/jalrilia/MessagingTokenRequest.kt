package com.jalrilia

import com.google.firebase.messaging.FirebaseMessaging
import com.jalrilia.training.user.UserObject
import fe.Feature
import app.AdvertisementAnalyticsEvent
import app.FcmTokenFailureListener
import app.FcmTokenSuccessListener
import app.ErrorType

/**
 * A request to retrieve the Firebase Cloud Messaging token for a given user.
 * If the token request cannot be started, the user's profile is updated with a null token value.
 *
 * @param model The main view model for the application.
 * @param user The user object to retrieve the token for.
 */
class MessagingTokenRequest(private val model: MainViewModel, private val user: UserObject) {

    /**
     * RETRIEVE_MESSAGING_ID is always set to SuccessState(null): when messaging is off, when
     * starting the task throws, and when listeners were attached. It is set before any token
     * arrives.
     */
    suspend operator fun invoke() {
        // Check whether messaging is enabled for this configuration
        if (Feature.MESSAGING.isEnabled(model.jalriliaContext, null)) {
            val messaging = FirebaseMessaging.getInstance()
            // Only synchronous throws while getting the task or attaching listeners land here. A
            // later task failure goes to FcmTokenFailureListener instead.
            runCatching {
                // Get the device token
                messaging.token
                    .addOnCompleteListener(FcmTokenSuccessListener(model, user))
                    .addOnFailureListener(FcmTokenFailureListener(model, user))
            }.onFailure {
                // If an error occurs, report it and update the user profile with a null token value
                InitializationException(ErrorType.MESSAGING_ID, it)
                    .let { exception ->
                        model.applicationMonitoring.report(exception)
                    }
                model.updateUserProfile(
                    user = user, messagingToken = null
                )
            }
        } else {
            // If messaging is not enabled, update the user profile with a null token value
            model.updateUserProfile(
                user = user, messagingToken = null
            )
        }

        // Set the application state to success
        model.applicationStateHandler.addCheckpoint(
            AdvertisementAnalyticsEvent.RETRIEVE_MESSAGING_ID,
            Resource.SuccessState(data = null)
        )
    }
}
