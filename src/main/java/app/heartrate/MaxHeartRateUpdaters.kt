package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.flow.update

/*
 * The profile screen's edits of the fitness and goals sections, in the form of the other updaters
 * here: each changes the edited profile only; save() sends it. A null profile stays null.
 */

/** Sets the maximum heart rate the user picked (the picker is enabled in custom mode only). */
fun ProfileSettingsViewModel.setMaxHeartRate(value: Int) {
    profileState.update { profile ->
        val maxHeartRate = profile?.fitness?.maxHeartRate
        profile?.copy(fitness = profile.fitness?.copy(maxHeartRate = maxHeartRate?.copy(customValue = value)))
    }
}

/**
 * Custom mode on keeps the shown value (the computed one until another is picked) as the custom
 * one; off clears it, so the computed value applies again.
 */
fun ProfileSettingsViewModel.setCustomMaxHeartRate(custom: Boolean) {
    profileState.update { profile ->
        val maxHeartRate = profile?.fitness?.maxHeartRate
        val customValue = if (custom) maxHeartRate?.customValue ?: maxHeartRate?.defaultValue else null
        profile?.copy(fitness = profile.fitness?.copy(maxHeartRate = maxHeartRate?.copy(customValue = customValue)))
    }
}

/** Puts [days] in place of the training schedule's days. */
fun ProfileSettingsViewModel.setTrainingDays(days: List<String>) {
    profileState.update { profile ->
        profile?.copy(goals = profile.goals?.copy(schedule = profile.goals.schedule?.copy(days = days)))
    }
}
