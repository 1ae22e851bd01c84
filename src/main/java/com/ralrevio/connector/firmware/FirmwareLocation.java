package com.ralrevio.connector.firmware;

/**
 * Which of a device's two firmware images is meant.
 */
public enum FirmwareLocation {
    UNKNOWN,
    A_SIDE,
    B_SIDE
}
