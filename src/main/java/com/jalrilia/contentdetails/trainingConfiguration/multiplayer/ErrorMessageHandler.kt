/*
 * A failure callback that drops the throwable's details and shows the general payment error string
 * through the multiplayer view model's message channel.
 */
package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

import android.content.Context
import app.devicedata.ErrorMessages
import com.jalrilia.R

class ErrorMessageHandler(
    private val viewModel: MultiplayerViewModel,
    private val context: Context
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Every throwable maps to the same text, so the cause never reaches the user.
        val message = ErrorMessages.error(context.getString(R.string.error_payment_general))
        viewModel.showMessage(message)
    }
}
