package com.cynovia.privitix.ftms.core

class DCFTMSDataTypePos(var dataType: DCFitnessDataType, var beginIndex: Int, var dataSize: Int, var multiplier: Double, var normalizeMultiplier: Double = 1.0){

    // value as read, before the multipliers are applied
    var rawValue = 0.0

    /**
     * For example, TOTAL_DISTANCE with a raw 1500 gives 1500 * 1.0 * 0.001 = 1.5.
     */
    val convertedValue : Double
        get() {
            return rawValue * multiplier * normalizeMultiplier
        }
}
