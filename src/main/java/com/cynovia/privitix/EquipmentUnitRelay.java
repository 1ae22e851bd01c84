/*
 * Kotlin Function1 that casts its argument to Unit and returns the result of
 * DCEquipment.onUnitRelayInvoked, called with the stored equipment and completion block.
 */
package com.cynovia.privitix;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EquipmentUnitRelay implements Function1 {
    public final DCEquipment equipment;
    public final DCCompletionBlock completionBlock;

    public EquipmentUnitRelay(DCCompletionBlock dCCompletionBlock, DCEquipment dCEquipment) {
        this.equipment = dCEquipment;
        this.completionBlock = dCCompletionBlock;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A non-Unit argument throws ClassCastException here, and the handler is never reached.
        return DCEquipment.onUnitRelayInvoked(this.equipment, this.completionBlock, (Unit) obj);
    }
}
