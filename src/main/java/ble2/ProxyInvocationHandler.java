/*
 * Forwards every call made on a dynamic proxy, equals, hashCode and toString included, to the
 * object in target through reflection.
 */
package ble2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ProxyInvocationHandler implements InvocationHandler {
    /**
     * Must be set before the proxy is first called; replacing it later redirects subsequent calls.
     */
    public Object target;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // Exceptions thrown by target arrive wrapped in InvocationTargetException; the original is rethrown.
        try {
            return method.invoke(this.target, args);
        } catch (InvocationTargetException e) {
            throw ProxyInvocationHandler.<RuntimeException>rethrow(e.getCause());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
