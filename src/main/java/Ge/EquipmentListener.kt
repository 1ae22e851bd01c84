package Ge

/**
 * What the play manager hears from the connected equipment during a training: a data tick, and
 * the equipment being lost, found again, reconnected or idle (EquipmentStateCallback).
 */
interface EquipmentListener {
    fun onTick()
    fun onEquipmentLost()
    fun onEquipmentFound()
    fun onEquipmentReconnected()
    fun onEquipmentIdle()
}
