/*
 * Wraps a Context as a function that starts each Intent passed to it as an activity.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.content.Context
import android.content.Intent

class ActivityStarter(private val context: Context) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        context.startActivity(intent)
    }
}
