package com.jalrilia.compose.screens.onboarding.connexionSteps

/**
 * Click handler that forwards the invocation to the wrapped action.
 */
class ClickActionLambda(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
