package com.jalrilia.trainingapps.helper.activity.play

/** The video player's state, as the player fragment tells it to the play listener. */
object PlayerStatus {
    enum class State { BUFFERING }
}
