package com.cynovia.privitix.ftms.pilot

import com.cynovia.privitix.DCError
import com.cynovia.privitix.ftms.core.DCControlPointOpCodes

/**
 * Contains some information for a command that will be sent to equipment
 * @param requestOpCodes op code for the command
 * @param requestParams argument for the command
 * @param onSuccess will be called when the equipment return the success of the command
 * @param onError will be called when the equipment return an error
 */
class DCFTMSCommand(
    val requestOpCodes: DCControlPointOpCodes,
    val requestParams: DoubleArray,
    val onSuccess: (Unit) -> Unit = {},
    val onError: (DCError) -> Unit = {}
)
