/*
 * Cache key that pairs an int with another key; equality, hashing and the digest all depend on
 * both values.
 */
package app.keys;

import util.HashUtil;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import cache.Key;

public final class IntKey implements Key {
    public final int intValue;
    public final Key key;

    public IntKey(int intValue, Key key) {
        this.intValue = intValue;
        this.key = key;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // The wrapped key is digested first, and the int follows as four big-endian bytes, so 1
        // becomes 00 00 00 01; changing this order changes every digest.
        key.updateDigest(messageDigest);
        byte[] bytes = ByteBuffer.allocate(4).putInt(intValue).array();
        messageDigest.update(bytes);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof IntKey) {
            IntKey other = (IntKey) o;
            return intValue == other.intValue && key.equals(other.key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(intValue, key);
    }

}
