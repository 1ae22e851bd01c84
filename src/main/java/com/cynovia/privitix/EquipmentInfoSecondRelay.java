/*
 * Info-completion callback that hands the captured equipment and completion block, plus the
 * command and its raw HashMap, to DCEquipment.onInfoSecondRelayCompleted. No copy of the map is
 * made here.
 */
package com.cynovia.privitix;

import java.util.HashMap;

public final class EquipmentInfoSecondRelay implements DCCommandCompletionBlockWithInfo {
    public final DCEquipment equipment;
    public final DCCompletionBlock completionBlock;

    public EquipmentInfoSecondRelay(DCCompletionBlock dCCompletionBlock, DCEquipment dCEquipment) {
        this.equipment = dCEquipment;
        this.completionBlock = dCCompletionBlock;
    }

    @Override // com.cynovia.privitix.DCCommandCompletionBlockWithInfo
    public final void completed(DCCommand dCCommand, HashMap hashMap) {
        DCEquipment.onInfoSecondRelayCompleted(this.equipment, this.completionBlock, dCCommand, hashMap);
    }
}
