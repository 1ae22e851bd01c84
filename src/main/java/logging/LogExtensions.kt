package logging

/** "message %s".d(args): logs the string through [AppLogger] at the level the name says. */
fun String.d(vararg args: Any?) = AppLogger.debug(this, *args)

fun String.e(vararg args: Any?) = AppLogger.error(this, *args)

fun String.v(vararg args: Any?) = AppLogger.verbose(this, *args)
