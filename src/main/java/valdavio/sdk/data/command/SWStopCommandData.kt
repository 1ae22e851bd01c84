/*
 * Command with no values; its init sets command to the Stop code, 1.
 */
package valdavio.sdk.data.command

import androidx.annotation.Keep

@Keep
class SWStopCommandData : SWCommandData()
{
    init {
        command = SWCommandType.Stop.getCommandTypeCode()
    }
}
