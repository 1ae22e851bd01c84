package com.ralrevio.connector.packets.bolt.share;

/**
 * First byte of each message on the unit's share characteristic. The code does not state the
 * unit's numbers; these are placeholders (README).
 */
final class BShareOpCode {

    static final int SET_RIDER_NAME = 0x01;
    static final int SET_RIDER_LOCATION = 0x02;
    static final int DELETE_SHARE_SITE = 0x03;
    static final int GET_SHARE_SITE_AUTH_STATUS = 0x04;
    static final int SHARE_AUTH_DATA = 0x05;

    private BShareOpCode() {
    }
}
