package logging

import timber.log.Timber

/**
 * The app's logger. Each call hands its message on to Timber, so it goes to the trees that the
 * application plants; [tag] and [setTag] name the tag of the next call, as Timber.tag does.
 * The several names of a level (debug and d, error and logError...) are the ones its callers use.
 */
open class AppLogger {

    fun tag(tag: String): AppLogger {
        Timber.tag(tag)
        return this
    }

    fun setTag(tag: String): AppLogger = tag(tag)

    open fun log(message: String?, vararg args: Any?) = Timber.d(message, *args)
    fun log(t: Throwable?) = Timber.d(t)
    fun logFormatted(message: String?, vararg args: Any?) = Timber.d(message, *args)

    open fun d(message: String?, vararg args: Any?) = Timber.d(message, *args)
    fun d(t: Throwable?, message: String?, vararg args: Any?) = Timber.d(t, message, *args)
    fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)
    fun debug(t: Throwable?, message: String?, vararg args: Any?) = Timber.d(t, message, *args)

    fun verbose(message: String?, vararg args: Any?) = Timber.v(message, *args)

    fun i(message: String?, vararg args: Any?) = Timber.i(message, *args)
    fun info(message: String?, vararg args: Any?) = Timber.i(message, *args)

    fun w(message: String?, vararg args: Any?) = Timber.w(message, *args)
    fun warn(message: String?, vararg args: Any?) = Timber.w(message, *args)
    fun warn(message: String?, t: Throwable?) = Timber.w(t, message)
    fun warn(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, message, *args)
    fun warning(message: String?, vararg args: Any?) = Timber.w(message, *args)
    fun logWarning(message: String?, vararg args: Any?) = Timber.w(message, *args)

    fun error(message: String?, vararg args: Any?) = Timber.e(message, *args)
    fun error(message: String?, t: Throwable?) = Timber.e(t, message)
    fun error(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
    fun error(t: Throwable?) = Timber.e(t)
    fun logError(message: String?, vararg args: Any?) = Timber.e(message, *args)
    fun logError(message: String?, t: Throwable?) = Timber.e(t, message)
    fun logError(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
    fun logError(t: Throwable?) = Timber.e(t)
    fun exception(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
    fun exception(t: Throwable?) = Timber.e(t)
    fun logException(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
    fun logException(t: Throwable?) = Timber.e(t)
    fun report(t: Throwable?) = Timber.e(t)
    fun c(t: Throwable?) = Timber.e(t)

    /** The screen that [logEvent] names its events after. */
    @Volatile
    var screenName: String? = null
        private set

    fun setScreenName(name: String) {
        screenName = name
        Timber.i("Screen %s", name)
    }

    fun logEvent(event: String) {
        screenName?.let { Timber.tag(it) }
        Timber.i("Event %s", event)
    }

    companion object : AppLogger() {
        @JvmField
        val logger: AppLogger = this

        @JvmField
        val instance: AppLogger = this

        @JvmField
        val apiHelperLog: AppLogger = this
    }
}
