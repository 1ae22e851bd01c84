/*
 * Registers the callback on the given AudioManager with a null Handler, so the callbacks arrive on
 * the main thread.
 */
package io.agora.rtc2.internal;

import android.media.AudioDeviceCallback;
import android.media.AudioManager;

public final class a_2 {

    public static void a(AudioManager audioManager, AudioDeviceCallback audioDeviceCallback) {
        audioManager.registerAudioDeviceCallback(audioDeviceCallback, null);
    }
}
