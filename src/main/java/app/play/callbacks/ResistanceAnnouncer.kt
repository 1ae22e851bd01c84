/*
 * Speaks resistance changes aloud through text-to-speech. TtsInitListener sets ready, and
 * setVolume puts the volume into the params bundle sent with each utterance. setResistanceLevel
 * skips repeated levels and picks a message by equipment type.
 */
package app.play.callbacks

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import com.jalrilia.equipment.Equipment2.EquipmentType2
import equipment.EquipmentManager

class ResistanceAnnouncer(private val context: Context) {
    var speechRate: Float = 0f

    /**
     * This must be assigned before ready can become true and speak is called.
     */
    lateinit var textToSpeech: TextToSpeech
    var ready = false
    val params = Bundle()
    val initListener = TtsInitListener(this)
    /**
     * Starts at 0, so a first level of 0 is never spoken.
     */
    private var lastResistance = 0

    fun setVolume(muted: Boolean) {
        val track = if (muted) 0f else 1f
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, track)
    }

    fun setResistanceLevel(resistance: Int) {
        if (resistance == lastResistance) return

        val mapsStr = if (EquipmentManager.getInstance().getEquipmentType() === EquipmentType2.TYPE_TREADMILL) {
            2132019466
        } else if (EquipmentManager.getInstance().getEquipmentType() === EquipmentType2.TYPE_HOME_TRAINER ||
            (EquipmentManager.getInstance().getEquipmentType() === EquipmentType2.TYPE_BIKE && EquipmentManager.getInstance().getDeviceCount() != 0)
        ) {
            2132019469
        } else {
            2132019468
        }

        // Queued after earlier utterances. Before init finishes the level is dropped silently, yet
        // it is still recorded as the last one.
        if(ready) textToSpeech.speak(
            String.format(context.getString(mapsStr), resistance),
            TextToSpeech.QUEUE_ADD,
            params,
            "resistance_shift_$resistance"
        )

        lastResistance = resistance
    }

}
