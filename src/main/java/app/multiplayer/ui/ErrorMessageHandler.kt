/*
 * Error callback that ignores the throwable, null included. On every call it shows the
 * dashboard_no_training_available string, wrapped by ErrorMessages.create, through the view model.
 */
package app.multiplayer.ui

import android.content.Context
import app.devicedata.ErrorMessages
import com.jalrilia.challenge.multiplayer.MultiplayerDetailsViewModel

internal class ErrorMessageHandler(
    private val viewModel: MultiplayerDetailsViewModel,
    private val context: Context
) : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) {
        val errorText = context.getString(R.string.dashboard_no_training_available)
        viewModel.showMessage(
            message = ErrorMessages.create(errorText)
        )
    }

}
