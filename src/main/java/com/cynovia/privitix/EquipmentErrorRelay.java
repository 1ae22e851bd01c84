/*
 * Error callback that keeps a success block and an error block for one equipment. When
 * completedWithError fires, it forwards all three stored values to
 * DCEquipment.onErrorRelayCompleted.
 */
package com.cynovia.privitix;

public final class EquipmentErrorRelay implements DCCompletionBlockWithError {
    public final DCEquipment equipment;
    public final DCCompletionBlock completionBlock;
    public final DCCompletionBlockWithError errorBlock;

    public EquipmentErrorRelay(DCCompletionBlock dCCompletionBlock, DCCompletionBlockWithError dCCompletionBlockWithError, DCEquipment dCEquipment) {
        this.equipment = dCEquipment;
        this.completionBlock = dCCompletionBlock;
        this.errorBlock = dCCompletionBlockWithError;
    }

    @Override // com.cynovia.privitix.DCCompletionBlockWithError
    public final void completedWithError(DCEquipment dCEquipment, DCError dCError) {
        // Two equipment references reach the handler: the one captured at construction and the one
        // this callback receives, which need not be the same object.
        DCEquipment.onErrorRelayCompleted(this.equipment, this.completionBlock, this.errorBlock, dCEquipment, dCError);
    }
}
