package crashreporting

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Hands out the crash reporter; what is reported through it is recorded by Firebase Crashlytics.
 */
object CrashReporterHolder {

    fun get(): CrashReporter = CrashReporter

    object CrashReporter {
        fun report(throwable: Throwable) = FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
