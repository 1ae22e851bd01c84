/*
 * Stores an equipment and completion block. When completed is called with an equipment, it
 * forwards the stored pair and that argument to DCEquipment.onResultSecondRelayCompleted.
 */
package com.cynovia.privitix;

public final class EquipmentResultSecondRelay implements DCCompletionBlock {
    public final DCEquipment equipment;
    public final DCCompletionBlock completionBlock;

    public EquipmentResultSecondRelay(DCCompletionBlock dCCompletionBlock, DCEquipment dCEquipment) {
        this.equipment = dCEquipment;
        this.completionBlock = dCCompletionBlock;
    }

    @Override // com.cynovia.privitix.DCCompletionBlock
    public final void completed(DCEquipment dCEquipment) {
        DCEquipment.onResultSecondRelayCompleted(this.equipment, this.completionBlock, dCEquipment);
    }
}
