package com.jalrilia

import app.ErrorType

class InitializationException : Exception {
    @JvmField
    var errorCode: ErrorType? = null

    constructor() : super(null as String?, null as Throwable?)

    /**
     * The message comes from the error type, so a null error type leaves it null.
     */
    constructor(errorCode: ErrorType?, cause: Throwable?) : super(errorCode?.message, cause) {
        this.errorCode = errorCode
    }

    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
