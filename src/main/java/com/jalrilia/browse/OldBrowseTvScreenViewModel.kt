/*
 * A ViewModel that only holds the preferences and application state handler it is given.
 */
package com.jalrilia.browse

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import app.settings.ApplicationStateHandler

class OldBrowseTvScreenViewModel(
    val sharedPreferences: SharedPreferences,
    val applicationState: ApplicationStateHandler
) : ViewModel() {
}
