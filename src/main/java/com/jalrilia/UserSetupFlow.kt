package com.jalrilia

import androidx.lifecycle.viewModelScope
import com.jalrilia.training.user.UserObject
import app.AdvertisementAnalyticsEvent
import app.ErrorType
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * Retrieves the user's subscription and, once it is available, starts the follow-up setup steps.
 *
 * @property model The [MainViewModel] instance.
 * @property user The [UserObject] instance.
 */
class UserSetupFlow(private val model: MainViewModel, private val user: UserObject) {

    /**
     * Retrieves the subscription and reports the outcome to the application state.
     */
    suspend operator fun invoke() {
        // The catch only sees errors from getSubscription and onStart, not from the collect block.
        // On failure the flow completes without emitting, so the onboarding check and the token
        // request never start.
        model.subscriptionRepository
            .getSubscription()
            .onStart {
                // Sets the application state to idle while retrieving the subscription.
                model.applicationStateHandler.addCheckpoint(
                    AdvertisementAnalyticsEvent.RETRIEVE_SUBSCRIPTION,
                    Resource.IdleState
                )
            }.catch { _ ->
                // Sets the application state to failure if an error occurs while retrieving the subscription.
                model.applicationStateHandler.addCheckpoint(
                    AdvertisementAnalyticsEvent.RETRIEVE_SUBSCRIPTION,
                    Resource.FailureState(
                        InitializationException(
                            ErrorType.ACCESS_DENIED_API,
                            null
                        )
                    )
                )
            }.collect { subscriptionObject ->
                // Sets the application state to success once the subscription has been retrieved.
                model.applicationStateHandler.addCheckpoint(
                    AdvertisementAnalyticsEvent.RETRIEVE_SUBSCRIPTION,
                    Resource.SuccessState(data = subscriptionObject)
                )

                // Both steps run in viewModelScope, concurrently with each other. This invoke
                // returns without waiting for them. Each emitted subscription starts a new pair.
                model.viewModelScope.launch {
                    checkOnboardingFlow(model)
                }

                // Requests the messaging token for the user's device.
                model.viewModelScope.launch {
                    MessagingTokenRequest(model, user).invoke()
                }
            }
    }
}
