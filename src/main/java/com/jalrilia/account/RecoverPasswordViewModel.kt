/*
 * Holds the state of the password recovery screen: a request status flow that starts Idle and a
 * form input flow that uses CreateAccountInput. recoverPassword launches RecoverPasswordJob in
 * viewModelScope and hands it the view model, the form, an error text and a Compose state. The
 * job's outcome therefore reaches the UI through the objects it was given, not through a return
 * value.
 */
package com.jalrilia.account

import app.settings.ApplicationStateHandler
import com.jalrilia.Resource
import app.core.AppConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.feed.UserRepository
import app.paging.ContentViewModel
import account.ui.RecoverPasswordJob
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class RecoverPasswordViewModel(
    val passwordRecovery: UserRepository,
    applicationStateHandler: ApplicationStateHandler,
    jalriliaContext: AppConfig
) : ContentViewModel(
        jalriliaContext,
        applicationStateHandler
    ) {
    /**
     * Typed Resource<Any>, so only results with a non-null payload type fit.
     */
    val requestState = MutableStateFlow<Resource<Any>>(Resource.Idle)
    val requestStateFlow = requestState.asStateFlow()

    val inputState = MutableStateFlow(CreateAccountInput())
    val inputStateFlow: StateFlow<CreateAccountInput> = inputState.asStateFlow()

    /** Sends the recovery mail for the form's address; displayInfo turns true once it is sent. */
    fun recoverPassword(form: CreateAccountInput, error: String, displayInfo: MutableState<Boolean>) {
        // run() executes inside the launched coroutine, so this call returns before the recovery
        // request finishes.
        viewModelScope.launch { RecoverPasswordJob(this@RecoverPasswordViewModel, form, error, displayInfo).run() }
    }

}
