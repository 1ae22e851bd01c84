package com.jalrilia.api.helper.db

/**
 * A database migration step that failed; it is logged and reported, then the migration goes on.
 */
class DatabaseException(message: String, cause: Throwable?) : Exception(message, cause)
