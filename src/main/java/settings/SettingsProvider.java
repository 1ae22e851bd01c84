/*
 * Supplies boxed enabled, timeout and scale settings plus a refresh operation resumed through a
 * Kotlin continuation.
 */
package settings;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.time.Duration;

public interface SettingsProvider {
    Boolean isEnabled();
    Duration getTimeout();
    Double getScale();

    // Suspending function in continuation-passing form.
    Object refresh(Continuation<? super Unit> continuation);
}
