package com.jalrilia.contentdetails

import prefkeys.PreferenceKeys

class TogglePreferenceLambda(
    private val viewModel: ContentDetailsViewModel,
) : (Boolean) -> Unit {

    /**
     * apply() updates the in-memory value at once and writes to disk asynchronously.
     */
    override fun invoke(enabled: Boolean) {
        // The preference stores the inverse of the received flag.
        viewModel.preferences.edit().putBoolean(PreferenceKeys.isDiscoveryKey, !enabled).apply()
    }
}
