/*
 * Holds a command as an integer code plus ten numeric slots. It can rebuild a typed subclass from
 * the code and serialize itself to JSON with Gson.
 */
package valdavio.sdk.data.command

import androidx.annotation.Keep

import com.google.gson.Gson

@Keep
open class SWCommandData {
    var command: Int = 0

    var val1: Double = 0.0
    var val2: Double = 0.0
    var val3: Double = 0.0
    var val4: Double = 0.0
    var val5: Double = 0.0
    var val6: Double = 0.0
    var val7: Double = 0.0
    var val8: Double = 0.0
    var val9: Double = 0.0
    var val10: Double = 0.0


    /**
     * Builds a new subclass for the code. Speed and Incline carry over only val1, while Start,
     * Stop and Pause drop every value, and Unknown yields null. For example, command 3 with val1
     * 5.0 gives SWSpeedCommandData(5.0).
     */
    fun getCommandData() : SWCommandData?
    {
        val cmd = SWCommandType.fromCode(command)
        return when (cmd)
        {
            SWCommandType.Start ->
            {
                SWStartCommandData()
            }
            SWCommandType.Stop ->
            {
                SWStopCommandData()
            }
            SWCommandType.Pause ->
            {
                SWPauseCommandData()
            }
            SWCommandType.Speed ->
            {
                SWSpeedCommandData(val1)
            }
            SWCommandType.Incline ->
            {
                SWInclineCommandData(val1)
            }
            else -> null
        }
    }

    fun getCommandType() : SWCommandType
    {
        return SWCommandType.fromCode(command)
    }

    /**
     * The JSON holds command and all of val1 to val10, whether or not the command uses them.
     */
    fun getMessage() : String
    {
        return Gson().toJson(this)
    }
}
