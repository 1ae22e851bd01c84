/*
 * Saves the play settings dialog by comparing each switch with its stored preference and writing
 * only values that changed; some are also applied at once to the running session. Outside preview
 * it also handles resistance muting, resistance sound, video zoom and the media format, reloading
 * the video when the format changed. It always writes the display and audio toggles, then
 * dismisses the fragment.
 */
package app.play.listeners

import android.content.SharedPreferences
import android.view.View
import app.media2.VideoSourceFactory
import app.play.callbacks.ResistanceAnnouncer
import app.play.callbacks.BasePlayerFragment
import app.quality.MediaFormat
import preferences.PreferencesHelper
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jalrilia.JalriliaVideoContentObject
import com.jalrilia.trainingapps.helper.R

class SettingsSaveClickListener(private val owner: PlaySettingsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (owner.context != null) {
            val prefs = PreferencesHelper.getPreferences(owner.context!!)
            val vEdit: SharedPreferences.Editor = prefs.edit()
            // Preview mode skips every session and media setting and goes straight to the toggles
            // below.
            if (!owner.isPreview && owner.context != null) {
                val switchButton: SwitchMaterial =
                    owner.binding.getRoot().findViewById(R.id.toggle_resistance)
                val session: BasePlayerFragment? = owner.session
                // A null session always passes this test, but the safe call then writes nothing;
                // otherwise resistanceMuted is set only when it differs from the switch.
                if (session == null || switchButton.isChecked != session.resistanceMuted) {
                    session?.resistanceMuted = switchButton.isChecked
                }
                val soundEdit: SharedPreferences.Editor = prefs.edit()
                // The silence switch may be absent from the layout; then the resistance sound
                // setting is left unchanged.
                val soundSwitch: SwitchMaterial? =
                    owner.binding.getRoot().findViewById(R.id.silence_resistance)
                if (soundSwitch != null) {
                    val soundMuted: Boolean = soundSwitch.isChecked
                    // Example: stored false and switch checked writes true and calls
                    // setVolume(true) on the announcer, if there is one.
                    if (prefs.getBoolean("play_settings_mute_resistance_sound", false) != soundMuted) {
                        soundEdit.putBoolean("play_settings_mute_resistance_sound", soundMuted)
                        val resistanceAnnouncer: ResistanceAnnouncer? = owner.playerController
                        resistanceAnnouncer?.setVolume(soundMuted)
                    }
                }
                // The default is true, so with no stored value a checked zoom switch counts as
                // unchanged, while an unchecked one is written and passed to setFullscreen.
                if (owner.binding.videoRatioZoomSwitch.isChecked != prefs.getBoolean(
                        "play_settings_video_ratio_key",
                        true
                    )
                ) {
                    soundEdit.putBoolean(
                        "play_settings_video_ratio_key",
                        owner.binding.videoRatioZoomSwitch.isChecked
                    )
                    session?.setFullscreen(owner.binding.videoRatioZoomSwitch.isChecked)
                }
                // Commits soundEdit here; vEdit is committed on its own at the end.
                soundEdit.apply()
                val download: MediaFormat? = owner.download
                // The video is reloaded only when the chosen format differs from initialDownload,
                // the video has a media URL for it and a session exists.
                if (download != owner.initialDownload) {
                    val video: JalriliaVideoContentObject = owner.video
                    val mediaUrl = video.medias[download]
                    if (mediaUrl != null && session != null) {
                        val videoSourceFactory: VideoSourceFactory = owner.sportSettings
                        session.loadVideo(
                            videoSourceFactory,
                            // mediaUrl is only found for a download that is set.
                            download!!,
                            owner.downloadRepository.getRequest(video.id),
                            mediaUrl,
                            owner.video
                        )
                    }
                }
            }
            if (owner.binding.toggleTalterixSwitch.isChecked != prefs.getBoolean("hide_talterix", false)) {
                // hide_talterix is applied at once; the later apply commits the rest of vEdit.
                vEdit.putBoolean("hide_talterix", owner.binding.toggleTalterixSwitch.isChecked).apply()
            }
            if (owner.binding.toggleMuteAllSwitch.isChecked != prefs.getBoolean("mute_all", false)) {
                vEdit.putBoolean("mute_all", owner.binding.toggleMuteAllSwitch.isChecked)
            }
            if (owner.binding.toggleMuteMeSwitch.isChecked != prefs.getBoolean("mute_me", false)) {
                vEdit.putBoolean("mute_me", owner.binding.toggleMuteMeSwitch.isChecked)
            }
            // Immersion defaults to false while avatar and signage default to true, so an unset
            // key counts as matching those values.
            if (owner.binding.toggleImmersion.isChecked != prefs.getBoolean(
                    "play_settings_mode_immersion",
                    false
                )
            ) {
                vEdit.putBoolean(
                    "play_settings_mode_immersion",
                    owner.binding.toggleImmersion.isChecked
                )
            }
            if (owner.binding.toggleAvatar.isChecked != prefs.getBoolean(
                    "play_settings_avatar_on_screen",
                    true
                )
            ) {
                vEdit.putBoolean(
                    "play_settings_avatar_on_screen",
                    owner.binding.toggleAvatar.isChecked
                )
            }
            if (owner.binding.toggleSignage.isChecked != prefs.getBoolean(
                    "play_settings_signage",
                    true
                )
            ) {
                vEdit.putBoolean("play_settings_signage", owner.binding.toggleSignage.isChecked)
                // Signage is the only toggle here that is also copied into playState besides being
                // stored.
                owner.playState.signageEnabled = owner.binding.toggleSignage.isChecked
            }
            // Commits the remaining vEdit changes, then closes the dialog.
            vEdit.apply()
            owner.dismissSelf()
        }
    }
}
