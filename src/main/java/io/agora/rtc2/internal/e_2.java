package io.agora.rtc2.internal;

import android.media.AudioFocusRequest;

public final class e_2 {
    public static AudioFocusRequest.Builder a() {
        // 3 is AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK: short-lived focus during which
        // other apps may lower their volume.
        return new AudioFocusRequest.Builder(3);
    }
}
