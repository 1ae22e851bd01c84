/*
 * Sets the announcer ready only when the engine reports SUCCESS; on failure it stays silent.
 */
package app.play.callbacks

import android.speech.tts.TextToSpeech

class TtsInitListener(val resistanceAnnouncer: ResistanceAnnouncer) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        resistanceAnnouncer.ready = status == TextToSpeech.SUCCESS
    }

}
