/*
 * Lists the command kinds, each with an integer code: Start through Incline map to 0 through 4,
 * and Unknown maps to -1.
 */
package valdavio.sdk.data.command

import androidx.annotation.Keep

@Keep
enum class SWCommandType
{
    Unknown,
    Start,
    Stop,
    Pause,
    Speed,
    Incline;

    fun getCommandTypeCode(): Int
    {
        return when (this)
        {
            Unknown     -> -1
            Start       -> 0
            Stop        -> 1
            Pause       -> 2
            Speed       -> 3
            Incline     -> 4
        }
    }

    override fun toString(): String
    {
        return when (this)
        {
            Unknown     -> "Unknown"
            Start       -> "Start"
            Stop        -> "Stop"
            Pause       -> "Pause"
            Speed       -> "Speed"
            Incline     -> "Incline"
        }
    }

    companion object
    {
        // Any code outside 0 to 4, including -1, becomes Unknown. As a result,
        // fromCode(getCommandTypeCode()) returns the same constant for every entry.
        fun fromCode(code: Int): SWCommandType = when (code)
        {
            0 -> Start
            1 -> Stop
            2 -> Pause
            3 -> Speed
            4 -> Incline
            else -> Unknown
        }
    }
}
