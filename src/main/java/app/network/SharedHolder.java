/*
 * Keeps one Registry, created when the class loads, in a static final field that every caller
 * shares.
 */
package app.network;

public final class SharedHolder {
    public static final Registry instance = new Registry();
}
