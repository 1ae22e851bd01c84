/*
 * Wraps a failure with a message and a required, non-null underlying cause.
 */
package com.jalrilia.application

class ApplicationException : Exception {
    constructor(message: String?, exception: Throwable) : super(message, exception)
}
