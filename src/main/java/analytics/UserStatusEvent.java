/*
 * Defines two shared UserStatusEvent constants, each passing its snake_case flag name unchanged to
 * the CrossProcessLock constructor.
 */
package analytics;

import sync.CrossProcessLock;

public final class UserStatusEvent extends CrossProcessLock {
    public static final UserStatusEvent FREEMIUM = new UserStatusEvent("is_freemium");
    public static final UserStatusEvent SUBSCRIBER = new UserStatusEvent("is_subscriber");

    public UserStatusEvent(String name) {
        super(name);
    }
}
