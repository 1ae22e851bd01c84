package com.jalrilia.compose.screens.settings.screens.corporate

import app.core.AppConfig
import com.jalrilia.CustomFieldType
import app.corporate.settings.CorporateModeState
import app.corporate.settings.CustomFieldState
import app.settings.ApplicationStateHandler
import app.devicedata.UiMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.paging.ContentViewModel

class CorporateModeViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    val mutableState = MutableStateFlow(CorporateModeState())
    val state = mutableState.asStateFlow()

    /**
     * Replaces the whole state; nothing from the previous value is merged in.
     */
    fun updateState(newState: CorporateModeState) {
        mutableState.update { newState }
    }

    /** Shows [message] to the user: the corporate form's name for [showMessage]. */
    fun sendEvent(message: UiMessage) = showMessage(message)

    companion object {
        /**
         * Passes only when the field is enabled, is not BOOLEAN, and the value is blank. A
         * disabled field always fails, whatever the value.
         */
        fun isCustomFieldMissing(field: CustomFieldState, value: String) = field.isEnabled
                && field.fieldType != CustomFieldType.BOOLEAN
                && value.isBlank()
    }
}
