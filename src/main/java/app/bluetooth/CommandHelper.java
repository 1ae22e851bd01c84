/*
 * Static helpers that join three strings into a StringBuilder and register Command2 objects, plus
 * an event whose invoke only casts the listener.
 */
package app.bluetooth;

import java.util.HashMap;

import events.ListenerRegistry;
import listeners.Listener;

import protocol.Command2;

public final class CommandHelper implements ListenerRegistry.Event {

    public static StringBuilder concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static void putCommand(Command2.CommandCode code, byte u1, byte u2,
                                  java.util.HashMap map, Command2.CommandCode key) {
        // The command is built from code but stored under key, so the two may differ.
        map.put(key, new Command2(code, u1, u2));
    }

    @Override
    public void invoke(Object listener) {
        ((Listener) listener).getClass();
    }

}
