package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

/** A function that takes a String and does nothing. */
object NoOpStringHandler : (String) -> Unit {
  /**
   * Ignores its argument, for callers that require a (String) -> Unit callback.
   */
  override fun invoke(s: String) {}
}
