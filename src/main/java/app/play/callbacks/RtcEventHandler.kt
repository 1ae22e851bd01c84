/*
 * Agora engine event handler for a TrainingPlayManager. It passes volume reports to the rank
 * fragment and, in multiplayer, to contributors. It hides the mute button on engine errors and
 * sets the mute button up on the UI thread once the channel is joined. The owner's context must be
 * a TrainingActivity.
 */
package app.play.callbacks

import android.view.View
import android.widget.Button
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager
import app.core2.Activity2
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.IRtcEngineEventHandler.AudioVolumeInfo
import app.play.listeners.Contributors

class RtcEventHandler (private val owner: TrainingPlayManager) : IRtcEngineEventHandler() {
    override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>?, totalVolume: Int) {
        // A null or empty report skips all handling but still reaches the superclass call at the
        // end.
        if (speakers != null && speakers.isNotEmpty()) {
            val fragment = ((owner.context as TrainingActivity).trainingFragment).rankFragment
            if (fragment != null) {
                fragment.volumeInfos = speakers
            }
            speakers.joinToString(
                separator = ", ",
                prefix = "",
                postfix = "",
                limit = -1,
                truncated = "...",
                transform = VolumeInfoFormatter(owner)
            )
            if (owner.multiplayerActive) {
                val contributors = Contributors.all
                // In Agora volume reports uid 0 stands for the local user, so a lone local entry
                // updates only the contributor returned by findMyBest.
                if (speakers.size == 1 && speakers[0].uid == 0) {
                    val activity = Activity2.ActivityType2.MY_BEST
                    val contributor = Contributors.findMyBest()
                    if (contributor != null) {
                        contributor.volume = Contributors.volumeFor(contributor, speakers[0])
                    }
                } else {
                    // Each contributor takes the first speaker entry whose uid equals its
                    // agoraUid, and volumeFor gets null when none matches. Example: with speaker
                    // uids 5 and 9 and contributors 5 and 7, contributor 5 gets its entry and 7
                    // gets null.
                    for (contributor in Contributors.all) {
                        var volumeInfo: AudioVolumeInfo? = null
                        for (i in speakers) {
                            if (i.uid == contributor.agoraUid) {
                                volumeInfo = i
                                break
                            }
                        }
                        contributor.volume = Contributors.volumeFor(contributor, volumeInfo)
                    }
                }
            }
        }
        super.onAudioVolumeIndication(speakers, totalVolume)
    }

    override fun onError(err: Int) {
        super.onError(err)
        // The mute button may be missing from the layout, so it is hidden only when it is found.
        val btMute = owner.playUiController.activity().findViewById<Button>(R.id.btMute)
        if (null != btMute) {
            btMute.visibility = View.GONE
        }

    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        val holder = owner.playUiController
        val activity = holder.activity()
        // The button setup is posted with runOnUiThread because engine callbacks are not
        // guaranteed to run on the main thread.
        activity.runOnUiThread(MuteButtonSetup(holder, activity))
    }

    class VolumeInfoFormatter (private val owner: TrainingPlayManager) : (AudioVolumeInfo) -> String {
        override fun invoke(it: AudioVolumeInfo): String {
            // Example: uid 42, loaded user id 7 and volume 120 give "User UID n° 42 = 7 has volume
            // 120". When no user is loaded, the id part reads null.
            return "User UID n\u00b0" + it.uid.toString() + " = " + owner.userContext.apiLoadedUser?.id + " has volume " + it.volume
        }
    }
}
