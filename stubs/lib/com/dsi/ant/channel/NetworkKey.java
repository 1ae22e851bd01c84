// Stand-in for the ANT Radio Service API (com.dsi.ant), which no registry serves: there is no ANT
// radio service on this machine, so binding fails and no adapter or channel is found, and the
// connector's own "ANT not available" path runs (the ANT+ plugin stand-in simulates sensors).
package com.dsi.ant.channel;

/** The 8-byte key of a private network. */
public final class NetworkKey {
    private final byte[] key;

    public NetworkKey(byte[] key) {
        this.key = key.clone();
    }
}
