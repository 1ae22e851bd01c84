/*
 * Defines the closed set of events that onboarding step composables emit through a shared flow.
 * Data classes carry a variant, a background drawable, a target group and step, a message or an
 * untyped payload, while objects stand for plain navigation actions.
 */
package app.onboarding3

import app.ui.device.ConnexionVariant

sealed class OnboardingEvent {
    data class OnNextGroupWithVariant(val variant: ConnexionVariant = ConnexionVariant.OPTICAL_SENSOR_CONNECTION_PROCESS) : OnboardingEvent()
    data class OnChangeBackgroundDrawable(val drawable: Int, val drawTopGradient: Boolean = true): OnboardingEvent()
    data class OnVariant(val variant: ConnexionVariant = ConnexionVariant.EQUIPMENT_DISCOVERY_TRYING_CONNECTION): OnboardingEvent()
    data class OnNextWithVariant(val variant: ConnexionVariant): OnboardingEvent()
    object OnBack : OnboardingEvent()
    object OnBackConfirmed : OnboardingEvent()
    object OnClose : OnboardingEvent()
    /**
     * When built without arguments, this event targets group 4, step 1.
     */
    data class OnGoto(val wantedGroup: Int = 4, val wantedStep: Int = 1) : OnboardingEvent()
    object OnFinish : OnboardingEvent()
    object OnRetry : OnboardingEvent()
    data class OnNotify(val message: String) : OnboardingEvent()
    data class Memorize(val data: Any) : OnboardingEvent()
}
