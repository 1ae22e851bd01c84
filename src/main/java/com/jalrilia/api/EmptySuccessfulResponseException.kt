package com.jalrilia.api

/**
 * A successful reply that carried no data where the caller needs some.
 */
class EmptySuccessfulResponseException(message: String? = "Successful response without data") : Exception(message)
