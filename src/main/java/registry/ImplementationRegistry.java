package registry;

import java.util.HashMap;

/**
 * The BLE request objects, each under the request class that declares it (filled by
 * lanmerex.BleConnector.initBle).
 */
public final class ImplementationRegistry {

    public static HashMap<Class<?>, Object> implementations = new HashMap<>();

    public static Object get(Class<?> requestClass) {
        return implementations.get(requestClass);
    }
}
