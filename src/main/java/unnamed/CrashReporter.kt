package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** The crash reporter of the older screens: the user id and exceptions go to Firebase Crashlytics. */
class CrashReporter private constructor() {

    fun setUserId(userId: String) = FirebaseCrashlytics.getInstance().setUserId(userId)

    fun recordException(throwable: Throwable) = FirebaseCrashlytics.getInstance().recordException(throwable)

    fun record(throwable: Throwable) = recordException(throwable)

    companion object {
        private val INSTANCE = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = INSTANCE

        @JvmStatic
        fun instance(): CrashReporter = INSTANCE
    }
}
