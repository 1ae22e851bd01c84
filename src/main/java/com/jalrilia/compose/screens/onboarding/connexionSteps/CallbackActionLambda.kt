package com.jalrilia.compose.screens.onboarding.connexionSteps

/**
 * Forwards the invocation to the wrapped action.
 */
class CallbackActionLambda(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
