/*
 * Holds an equipment and a completion block fixed at construction. When the command completes, it
 * hands them and the finished DCCommand to DCEquipment.onCommandFourthRelayCompleted, with the
 * equipment first.
 */
package com.cynovia.privitix;

public final class EquipmentCommandFourthRelay implements DCCommandCompletionBlock {
    public final DCEquipment equipment;
    public final DCCompletionBlock completionBlock;

    public EquipmentCommandFourthRelay(DCCompletionBlock dCCompletionBlock, DCEquipment dCEquipment) {
        this.equipment = dCEquipment;
        this.completionBlock = dCCompletionBlock;
    }

    @Override // com.cynovia.privitix.DCCommandCompletionBlock
    public final void completed(DCCommand dCCommand) {
        DCEquipment.onCommandFourthRelayCompleted(this.equipment, this.completionBlock, dCCommand);
    }
}
