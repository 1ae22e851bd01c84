/*
 * Shows the buffering percentage on the play screen while it is in the buffering state. It looks
 * up a text view by resource id on each run, writes the value with a percent sign and makes the
 * view visible if it is hidden.
 */
package app.equipment.details

import android.view.View
import android.widget.TextView
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import logging.AppLogger

class BufferingPercentRunnable(private val playScreen: RemoteControllerFragment, private var percent: Int) :
	Runnable {
	override fun run() {
		val trainingActivity: TrainingActivity = playScreen.activity as TrainingActivity
		// Nothing happens unless the screen is in the buffering state, and values of 100 or more
		// leave the text unchanged.
		if ((playScreen.messageType() === PlayActivityHolder.PlayMessageType.BUFFERING)) {
			if (percent < 100) {
				val textView: TextView? =
					playScreen.binding.rootLayout.findViewById(2131363112)
				
				if (textView != null) {
					AppLogger.logger.tag("ExternalTest")
					AppLogger.logger.debug(
						"In buffering string format. String : " + percent + ". Visibility : " + (textView.getVisibility() == View.VISIBLE)
					)
					// The doubled percent sign prints a literal one, so 42 becomes "42%".
					textView.text = String.format("%s%%", percent)
					
					if (textView.getVisibility() != View.VISIBLE) {
						textView.setVisibility(View.VISIBLE)
					}
				}
			}
		}
	}
}
