package features

import app.core.AppConfig

/**
 * The app's feature switches. A switch has a default; [Switch.isEnabled] gives the override when
 * one is passed, else the default.
 */
object Features {

    /** Connecting equipment from the app's screens. */
    @JvmField val equipmentConnection = Switch("equipment_connection", true)

    /** Scanning the remote display's QR code on its add screen (the key is not given in the code). */
    @JvmField val qrScanner = Switch("qr_scanner", true)

    class Switch(val key: String, private val enabledByDefault: Boolean) {
        fun isEnabled(config: AppConfig, override: Boolean?): Boolean = override ?: enabledByDefault
    }
}
