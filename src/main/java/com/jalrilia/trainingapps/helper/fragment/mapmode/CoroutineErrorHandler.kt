/*
 * Coroutine exception handler, registered under a caller-supplied context key, that rethrows every
 * uncaught coroutine exception it receives.
 */
package com.jalrilia.trainingapps.helper.fragment.mapmode

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.message
        throw exception
    }
}
