/*
 * Holds a target-control flag with its min, max and increment, each defaulting to zero.
 */
package com.cynovia.privitix.ftms.core

class DCFTMSTargetControlInfos(var targetControlFlag: DCFitnessSupportedMachineTargetControlFlag, var min: Double = 0.0, var max: Double = 0.0, var increment: Double = 0.0)
