/*
 * Reports an authentication failure built from either an AuthError or a plain message.
 */
package com.jalrilia.authentication

import app.authentication.AuthError

class AuthenticationException : Exception {
    /**
     * Stays null when the exception is built from a plain message.
     */
    var authError: AuthError? = null

    constructor(authError: AuthError?, cause: Throwable?) : super(authError?.message, cause) {
        this.authError = authError
    }

    constructor(message: String?, cause: Throwable?) : super(message, cause) {
    }
}
