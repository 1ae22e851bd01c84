package com.cynovia.privitix;

/** Told when a command sent to a {@link DCEquipment} has completed. */
public interface DCCompletionBlock {
    void completed(DCEquipment equipment);
}
