package logging

/** The app's logger under its short name, [AppLogger]'s calls as statics (Logger.Forest for Kotlin). */
class Logger private constructor() {
    companion object Forest : AppLogger() {
        @JvmStatic
        override fun log(message: String?, vararg args: Any?) = super.log(message, *args)
    }
}
