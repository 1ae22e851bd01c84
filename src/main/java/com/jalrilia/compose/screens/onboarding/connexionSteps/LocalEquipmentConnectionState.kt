package com.jalrilia.compose.screens.onboarding.connexionSteps

import androidx.compose.runtime.compositionLocalOf
import app.equipment3.EquipmentConnectionState

/**
 * The connection state of the user's equipment, for the screens that react to it (content details,
 * equipment management). Until a screen host provides one, nothing is connected.
 */
val LocalEquipmentConnectionState = compositionLocalOf { EquipmentConnectionState() }
