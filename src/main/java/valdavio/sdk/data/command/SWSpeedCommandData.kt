/*
 * Speed command that stores its value in val1 and the Speed code, 3, in command. getSpeed
 * truncates toward zero, so 5.9 gives 5.
 */
package valdavio.sdk.data.command

import androidx.annotation.Keep

@Keep
class SWSpeedCommandData : SWCommandData
{
    constructor(value: Int)
    {
        val1 = value.toDouble()
        command = SWCommandType.Speed.getCommandTypeCode()
    }

    constructor(value: Double)
    {
        val1 = value
        command = SWCommandType.Speed.getCommandTypeCode()
    }

    fun getSpeed() : Int
    {
        return val1.toInt()
    }
}
