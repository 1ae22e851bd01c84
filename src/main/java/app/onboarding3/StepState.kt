package app.onboarding3

import app.ui.device.ConnexionVariant

/**
 * Where the onboarding stands: the step shown within its group (both counted from 1) and the
 * variant of the connexion flow that the step shows.
 */
data class StepState(
    val step: Int = 1,
    val group: Int = 1,
    val variant: ConnexionVariant = ConnexionVariant.NONE,
)
