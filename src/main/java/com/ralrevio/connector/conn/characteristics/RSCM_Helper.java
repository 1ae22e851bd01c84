package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.packets.Packet;

/**
 * Stand-in for the helper of the running speed and cadence measurement. The capability it would
 * feed is not named in this code (README, gaps), so it decodes no packet; it holds the members its
 * callers use.
 */
public class RSCM_Helper extends CharacteristicHelper {

    public RSCM_Helper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    @Override
    public void processPacket(Packet packet) {
    }
}
