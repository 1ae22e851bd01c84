/*
 * Command with no values; its init sets command to the Start code, 0.
 */
package valdavio.sdk.data.command

import androidx.annotation.Keep

@Keep
class SWStartCommandData : SWCommandData()
{
    init
    {
        command = SWCommandType.Start.getCommandTypeCode()
    }
}
