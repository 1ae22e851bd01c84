/*
 * Pairs a DCFitnessFlag with the list of positioned data fields linked to it.
 */
package com.cynovia.privitix.ftms.core

class DCFTMSFieldData(var flag: DCFitnessFlag, var linkedDataTypes: List<DCFTMSDataTypePos>)
