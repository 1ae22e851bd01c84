/*
 * Success callback that passes the equipment captured at construction, the caller's completion
 * block and the equipment it is given to DCEquipment.onResultRelayCompleted.
 */
package com.cynovia.privitix;

public final class EquipmentResultRelay implements DCCompletionBlock {
    public final DCEquipment equipment;
    public final DCCompletionBlock completionBlock;

    public EquipmentResultRelay(DCCompletionBlock dCCompletionBlock, DCEquipment dCEquipment) {
        this.equipment = dCEquipment;
        this.completionBlock = dCCompletionBlock;
    }

    @Override // com.cynovia.privitix.DCCompletionBlock
    public final void completed(DCEquipment dCEquipment) {
        DCEquipment.onResultRelayCompleted(this.equipment, this.completionBlock, dCEquipment);
    }
}
