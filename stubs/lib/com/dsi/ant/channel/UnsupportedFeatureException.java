// Stand-in for the ANT Radio Service API (com.dsi.ant), which no registry serves: there is no ANT
// radio service on this machine, so binding fails and no adapter or channel is found, and the
// connector's own "ANT not available" path runs (the ANT+ plugin stand-in simulates sensors).
package com.dsi.ant.channel;

public class UnsupportedFeatureException extends Exception {
    public UnsupportedFeatureException(String message) {
        super(message);
    }
}
