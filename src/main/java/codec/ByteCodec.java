/*
 * Declares encode and decode on byte arrays; both return nothing, so results come only through the
 * array or the implementation.
 */
package codec;

public interface ByteCodec {
    void encode(byte[] bArr);

    void decode(byte[] bArr);
}
