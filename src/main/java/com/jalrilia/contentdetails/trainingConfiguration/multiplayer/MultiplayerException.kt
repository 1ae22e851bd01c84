package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

/**
 * A multiplayer event request (scheduling, updating, listing) that failed; it is recorded to the
 * application monitoring with the step that failed.
 */
class MultiplayerException(message: String, cause: Throwable?) : Exception(message, cause)
