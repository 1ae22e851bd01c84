/*
 * Builds a MediaCodec crypto pattern with zero encrypted and zero skipped blocks.
 */
package app.codec.base;

import android.media.MediaCodec;

public final class PatternFactory {
    public static MediaCodec.CryptoInfo.Pattern createPattern() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }
}
