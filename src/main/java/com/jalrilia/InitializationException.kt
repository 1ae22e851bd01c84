package com.jalrilia

import app.Descriptor

class InitializationException : Exception {
    @JvmField
    var errorCode: Descriptor? = null

    constructor() : super(null as String?, null as Throwable?)

    /**
     * The message comes from the descriptor, so a null descriptor leaves it null.
     */
    constructor(errorCode: Descriptor?, cause: Throwable?) : super(errorCode?.message, cause) {
        this.errorCode = errorCode
    }

    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
