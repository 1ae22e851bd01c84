package commands;

/** Result of a command sent to a BLE device. */
public interface CommandCallback {
}
