/*
 * Success callback that also carries an error block. DCEquipment.onResultErrorRelayCompleted
 * receives the captured equipment, then both blocks, then the equipment reported to completed, in
 * that order.
 */
package com.cynovia.privitix;

public final class EquipmentResultErrorRelay implements DCCompletionBlock {
    public final DCEquipment equipment;
    public final DCCompletionBlock completionBlock;
    public final DCCompletionBlockWithError errorBlock;

    public EquipmentResultErrorRelay(DCCompletionBlock dCCompletionBlock, DCCompletionBlockWithError dCCompletionBlockWithError, DCEquipment dCEquipment) {
        this.equipment = dCEquipment;
        this.completionBlock = dCCompletionBlock;
        this.errorBlock = dCCompletionBlockWithError;
    }

    @Override // com.cynovia.privitix.DCCompletionBlock
    public final void completed(DCEquipment dCEquipment) {
        DCEquipment.onResultErrorRelayCompleted(this.equipment, this.completionBlock, this.errorBlock, dCEquipment);
    }
}
