package com.jalrilia.contentdetails

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState

/**
 * Launches an activity using the provided intent and then hides a UI component.
 * @param context Provides context to launch the activity.
 * @param visibility Controls the visibility of the UI component after the activity is started.
 */

class StartActivityAndDismiss(
    private val context: Context,
    private val visibility: MutableState<Boolean>
) : (Intent) -> Unit {
    /**
     * The UI component is hidden only after startActivity returns. If startActivity throws, for
     * example ActivityNotFoundException, visibility stays true.
     */
    override fun invoke(intent: Intent) {
        context.startActivity(intent)
        visibility.value = false
    }
}
