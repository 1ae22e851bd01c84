/*
 * LogHandler whose log call only checks whether the Crashlytics tag is loggable.
 */
package logging;

import android.util.Log;

public final class CrashlyticsLogger implements LogHandler {
    @Override
    public final void log(LogMessage message) {
        Log.isLoggable("FirebaseCrashlytics", 3);
    }
}
