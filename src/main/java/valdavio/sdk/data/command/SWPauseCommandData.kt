/*
 * Command with no values; its init sets command to the Pause code, 2.
 */
package valdavio.sdk.data.command

import androidx.annotation.Keep

@Keep
class SWPauseCommandData : SWCommandData()
{
    init {
        command = SWCommandType.Pause.getCommandTypeCode()
    }
}
