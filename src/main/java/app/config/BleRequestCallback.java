package app.config;

/** Outcome of a pairing request. */
public interface BleRequestCallback {
}
