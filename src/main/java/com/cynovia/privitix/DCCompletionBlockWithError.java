package com.cynovia.privitix;

/** Told when a command sent to a {@link DCEquipment} has failed, with the SDK's error. */
public interface DCCompletionBlockWithError {
    void completedWithError(DCEquipment equipment, DCError error);
}
