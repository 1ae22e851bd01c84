/*
 * Receives a command's completion together with its info map. It forwards the stored equipment,
 * the stored completion block, the command and the map to DCEquipment.onInfoRelayCompleted.
 */
package com.cynovia.privitix;

import java.util.HashMap;

public final class EquipmentInfoRelay implements DCCommandCompletionBlockWithInfo {
    public final DCEquipment equipment;
    public final DCCompletionBlock completionBlock;

    public EquipmentInfoRelay(DCCompletionBlock dCCompletionBlock, DCEquipment dCEquipment) {
        this.equipment = dCEquipment;
        this.completionBlock = dCCompletionBlock;
    }

    @Override // com.cynovia.privitix.DCCommandCompletionBlockWithInfo
    public final void completed(DCCommand dCCommand, HashMap hashMap) {
        DCEquipment.onInfoRelayCompleted(this.equipment, this.completionBlock, dCCommand, hashMap);
    }
}
