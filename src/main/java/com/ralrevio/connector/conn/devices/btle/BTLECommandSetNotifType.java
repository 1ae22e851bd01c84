package com.ralrevio.connector.conn.devices.btle;

/**
 * What a client characteristic configuration write asks for.
 */
public enum BTLECommandSetNotifType {
    NOTIF,
    INDIC,
    DISABLE;

    public boolean isEnabled() {
        return this != DISABLE;
    }
}
