package io.agora.rtc2.internal;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

public final class e_2 {
    public static AudioFocusRequest.Builder a() {
        // Short-lived focus during which other apps may lower their volume.
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }
}
