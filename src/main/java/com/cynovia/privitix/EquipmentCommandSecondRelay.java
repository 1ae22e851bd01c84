/*
 * Stores an equipment and a completion block, and on command completion calls
 * DCEquipment.onCommandSecondRelayCompleted with both plus the command. The constructor takes the
 * block first, but the static call takes the equipment first.
 */
package com.cynovia.privitix;

public final class EquipmentCommandSecondRelay implements DCCommandCompletionBlock {
    public final DCEquipment equipment;
    public final DCCompletionBlock completionBlock;

    public EquipmentCommandSecondRelay(DCCompletionBlock dCCompletionBlock, DCEquipment dCEquipment) {
        this.equipment = dCEquipment;
        this.completionBlock = dCCompletionBlock;
    }

    @Override // com.cynovia.privitix.DCCommandCompletionBlock
    public final void completed(DCCommand dCCommand) {
        DCEquipment.onCommandSecondRelayCompleted(this.equipment, this.completionBlock, dCCommand);
    }
}
