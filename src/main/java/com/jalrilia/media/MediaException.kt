/*
 * Declares an exception type that carries only a message, with no cause.
 */
package com.jalrilia.media

class MediaException(message: String) : Exception(message)
