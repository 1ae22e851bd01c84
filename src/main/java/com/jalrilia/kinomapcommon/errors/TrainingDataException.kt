/*
 * Plain Exception subclass that passes an optional message and cause straight to Exception.
 */
package com.jalrilia.kinomapcommon.errors

class TrainingDataException(
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
