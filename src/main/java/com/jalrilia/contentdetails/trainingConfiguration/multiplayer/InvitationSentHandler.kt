/*
 * A success callback that ignores its argument, shows the invitation-sent success message through
 * the view model, and then navigates back with true as the result.
 */
package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

import android.content.Context
import app.devicedata.ErrorMessages
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.jalrilia.R

class InvitationSentHandler(
    private val viewModel: MultiplayerViewModel,
    private val context: Context,
    private val resultCallback: ResultBackNavigator<Boolean>
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        val message = ErrorMessages.success(context.getString(R.string.message_invitation_sent))
        viewModel.showMessage(message)
        // With onlyIfResumed set to false, the back navigation runs even when the current
        // destination is not in the resumed state.
        resultCallback.navigateBack(
            result = true,
            onlyIfResumed = false
        )
    }
}
