/*
 * Exception whose message MessageFormatter builds from a fixed "[RegisterDevice] " prefix and the
 * given text.
 */
package com.jalrilia.device

import text.MessageFormatter

class DeviceException(message: String?, cause: Throwable?) : Exception(
    MessageFormatter.format(
        "[RegisterDevice] ",
        message
    ), cause
) {
    constructor() : this(null, null)
}
