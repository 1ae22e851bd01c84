package app.browse.ui

import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.core.TrainingMode
import com.jalrilia.R
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import unnamed.ApplicationParams
import unnamed.VipSettings

/**
 * Starts a free ride on the user's equipment (the browse menu's and the challenge form's start).
 * Without equipment only a toast shows. When training needs a subscription, a free account (no
 * subscription, no active trial) gets a toast and no ride. While the VIP prompt is still
 * unanswered, [onPromptNeeded] is called instead of starting, so that the caller shows it.
 */
fun startCyroRio(context: Context, browseModel: BrowseViewModel, onPromptNeeded: () -> Unit) {
    if (browseModel.profileManager.equipment == null) {
        Toast.makeText(context, context.getString(R.string.add_equipment_message), Toast.LENGTH_LONG).show()
        return
    }
    if (ApplicationParams.getInstance().isEnabled() && browseModel.applicationState.value.userContext.isFreeAccount()) {
        Toast.makeText(context, context.getString(R.string.availability_to_subscribers), Toast.LENGTH_LONG).show()
        return
    }
    if (VipSettings.vipModeEnabled && VipSettings.state() == false) {
        onPromptNeeded()
        return
    }
    AgoraEngineWrapper.reset()
    AgoraEngineWrapper.setMode(AgoraEngineWrapper.PlayEvent.FREE_RIDE)
    // The objective form's input (its view model's) rides along when an objective value was typed.
    val objective = browseModel.challengeInput.value.takeIf { !it.objectiveValue.isNullOrEmpty() }
    context.startActivity(Intent(context, TrainingActivity::class.java).putExtra("training_mode", TrainingMode.FREE_RIDE)
        .putExtra("challenge_input", objective))
}
