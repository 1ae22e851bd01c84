/*
 * Requests whether one KickrFeature is enabled and decodes the reply, which echoes the feature
 * code followed by a boolean state. Decoding throws PacketDecodingError when the echoed code
 * matches no KickrFeature, so a constructed packet always holds a non-null feature.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.capabilities.KickrCfg.KickrFeature;

import util.StringFormatter;

public class CPMCPWR_ReadTrainerFeatureEnabledPacket extends CPMCPWR_Packet {

    /**
     * Two bytes: the opcode, then the feature's code.
     */
    public static byte[] encodeRequest(KickrFeature kickrFeature) {

        Encoder encoder = new Encoder();
        encoder.uint8(CPMCPW_OpCode.TRAINER_READ_FEATURE_ENABLED_STATE.getCode());
        encoder.uint8(kickrFeature.getCode());
        return encoder.toByteArray();
    }

    private KickrFeature kickrFeature;

    private boolean isEnabled;

    public CPMCPWR_ReadTrainerFeatureEnabledPacket(CPMCPWR_RspCode responseCode, Decoder decoder)
            throws PacketDecodingError {
        super(Type.CPMCPWR_ReadTrainerFeatureEnabledPacket, responseCode);

        int kickrFeatureCode = decoder.uint8();
        // Both bytes are read before the code is checked, so the decoder has moved past them even
        // when the constructor throws.
        isEnabled = decoder.bool();

        KickrFeature kickrFeature = KickrFeature.fromCode(kickrFeatureCode);
        if (kickrFeature == null)
            throw new PacketDecodingError(StringFormatter.format(kickrFeatureCode, "Invalid kickrFeatureCode "));

        this.kickrFeature = kickrFeature;
    }

    public KickrFeature getKickrFeature() {
        return kickrFeature;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

}
