package race.data

import d9.b_2

/**
 * isMute is nullable and defaults to false here, whereas Player defaults it to true.
 */
data class PlayerMute (
    @b_2("user_id")
    val userId: Int,
    @b_2("isMute")
    var isMute:Boolean? = false
)
