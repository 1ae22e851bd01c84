package p2;

import java.util.HashMap;

/** Helpers of the console commands' responses. */
public final class EquipmentSession {
    private EquipmentSession() {
    }

    /** Puts two read values into the response map under their keys. */
    public static void putPair(int first, HashMap<String, Object> map, String firstKey, int second, String secondKey) {
        map.put(firstKey, first);
        map.put(secondKey, second);
    }
}
