/*
 * Kotlin Function1 wrapper around an error block. Its invoke casts the argument to DCError and
 * returns the result of DCEquipment.onErrorSecondRelayInvoked, called with the error block first
 * and then the equipment.
 */
package com.cynovia.privitix;

import kotlin.jvm.functions.Function1;

public final class EquipmentErrorSecondRelay implements Function1 {
    public final DCEquipment equipment;
    public final DCCompletionBlockWithError errorBlock;

    public EquipmentErrorSecondRelay(DCEquipment dCEquipment, DCCompletionBlockWithError dCCompletionBlockWithError) {
        this.equipment = dCEquipment;
        this.errorBlock = dCCompletionBlockWithError;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException for any non-DCError argument, while null passes
        // through to the handler.
        return DCEquipment.onErrorSecondRelayInvoked(this.errorBlock, this.equipment, (DCError) obj);
    }
}
