package unnamed

import java.util.Locale

/** Settings of the older screens that come from the device. */
object AppSettings {
    /** The device's language code ("fr", "en", ...). */
    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language
}
