package com.jalrilia.api

import app.network.JalriliaApiError

/**
 * Exception that wraps an error returned by the Jalrilia web server, e.g. an http failure code or a business error,
 * with its message and optional details.
 */

class RemoteRepositoryException(val statusCode: Int, message: String, details: Any?, cause: Throwable?): Exception(if(details !=null) "$message\n [Details]:$details" else message, cause)  {
    /**
     * statusCode comes from the error's code.
     */
    constructor(jalriliaApiError: JalriliaApiError, remoteRepoCause: Throwable?) :
            this(
                jalriliaApiError.code,
                jalriliaApiError.message,
                jalriliaApiError.details,
                remoteRepoCause
            )

    /**
     * The prefix is added on every read. For example, message "Not found" with details 42 gives
     * "[Network Error] Not found\n [Details]:42".
     */
    override val message: String
        get() = "[Network Error] " + super.message
}
