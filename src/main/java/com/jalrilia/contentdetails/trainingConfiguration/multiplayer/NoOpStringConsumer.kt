/*
 * A string callback that does nothing. NO_OP is a shared instance to pass wherever such a callback
 * is required.
 */
package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

class NoOpStringConsumer : (String) -> Unit {

    override fun invoke(it: String) {}
    companion object {
        val NO_OP = NoOpStringConsumer()
    }
}
