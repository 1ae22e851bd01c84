/*
 * Incline command that stores its value in val1 and the Incline code, 4, in command. getIncline
 * truncates toward zero, so 2.7 gives 2.
 */
package valdavio.sdk.data.command

import androidx.annotation.Keep

@Keep
class SWInclineCommandData : SWCommandData
{
    constructor(value: Int)
    {
        val1 = value.toDouble()
        command = SWCommandType.Incline.getCommandTypeCode()
    }

    constructor(value: Double)
    {
        val1 = value
        command = SWCommandType.Incline.getCommandTypeCode()
    }

    fun getIncline() : Int
    {
        return val1.toInt()
    }
}
