/*
 * Holds three shared UserService constants, each created once at class load from its own distinct
 * label string.
 */
package coroutines.select;

import internal.UserService;

public final class ConnectionStates {
    public static final UserService REGISTERED = new UserService("STATE_REG");
    public static final UserService COMPLETED = new UserService("STATE_COMPLETED");
    public static final UserService CANCELLED = new UserService("STATE_CANCELLED");
}
