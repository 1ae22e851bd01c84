package codec;

/**
 * The filter that a serial port helper runs its received bytes through; the app's filter keeps
 * every byte (it overrides nothing), and frames are cut by the app's {@link ByteCodec}.
 */
public interface ByteFilter {
}
