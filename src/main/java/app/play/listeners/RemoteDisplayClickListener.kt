/*
 * On click while attached to an activity, sends a remote display click with the owner's device id
 * to Analytics, then dismisses the owner. deviceId must be non-null and the activity a
 * TrainingActivity, or the !! or the cast throws before anything is sent.
 */
package app.play.listeners

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.remotedisplay.Analytics
import app.remotedisplay.RemoteDisplayDelegate2
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

class RemoteDisplayClickListener(private val owner: PlaySettingsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity: FragmentActivity? = owner.activity
        if(activity != null){
            val deviceId: String = owner.deviceId!!
            val remoteDisplayHelper: RemoteDisplayDelegate2 = (activity as TrainingActivity).remoteDisplayHelper
            // fails early when the remote display manager is not initialized yet
            remoteDisplayHelper.remoteDisplayManager
            val context: Context = remoteDisplayHelper.context
            Analytics.sendRemoteDisplayClick(context, deviceId)
            owner.dismissSelf()
        }
    }
}
