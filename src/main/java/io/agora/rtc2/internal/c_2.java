/*
 * Enables delayed focus gain on the given focus request builder and returns that same builder for
 * chaining.
 */
package io.agora.rtc2.internal;

import android.media.AudioFocusRequest;

public final class c_2 {
    public static AudioFocusRequest.Builder a(AudioFocusRequest.Builder builder) {
        return builder.setAcceptsDelayedFocusGain(true);
    }
}
