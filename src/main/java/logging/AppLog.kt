package logging

/** [AppLogger] as the Java code of the device protocols calls it: the logger field and d(..). */
class AppLog private constructor() {
    companion object : AppLogger() {
        @JvmField
        val logger: AppLogger = AppLogger.logger

        @JvmStatic
        override fun d(message: String?, vararg args: Any?) = super.d(message, *args)
    }
}
