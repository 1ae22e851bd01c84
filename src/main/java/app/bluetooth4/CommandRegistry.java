/*
 * Puts a new BleMessage built from a type, a command byte and a control byte into map under key,
 * replacing any earlier entry.
 */
package app.bluetooth4;

import java.util.HashMap;

public final class CommandRegistry {

    public static void putCommand(BleMessage.CommandType type, byte cmdCode, byte cmdControl, HashMap<BleMessage.CommandType, BleMessage> map, BleMessage.CommandType key) {
        map.put(key, new BleMessage(type, cmdCode, cmdControl));
    }
}
