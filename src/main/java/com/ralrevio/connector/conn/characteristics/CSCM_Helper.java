package com.ralrevio.connector.conn.characteristics;

/**
 * Decodes speed and cadence sensor measurements into WheelRevs and CrankRevs.
 */
public class CSCM_Helper extends CrankWheelRevsHelper {

    public CSCM_Helper(CharacteristicHelper.Observer observer) {
        super(observer);
    }
}
