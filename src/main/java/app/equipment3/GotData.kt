package app.equipment3

/**
 * Each value and its GotOnce flag are separate fields; nothing here keeps a value and its flag
 * consistent.
 */
data class GotData(
    val powerValue: String?,
    val velocityValue: String?,
    val heartRateValue: String?,
    val cadenceValue: String?,
    val powerGotOnce: Boolean,
    val velocityGotOnce: Boolean,
    val heartRateGotOnce: Boolean,
    val cadenceGotOnce: Boolean,
    val additionalPowerValue: String?,
    val additionalHeartRateValue: String?,
    val additionalCadenceValue: String?,
    val additionalPowerGotOnce: Boolean,
    val additionalHeartRateGotOnce: Boolean,
    val additionalCadenceGotOnce: Boolean,
)
