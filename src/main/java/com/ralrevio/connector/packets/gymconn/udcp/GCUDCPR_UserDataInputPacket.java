package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.datatypes.Weight;
import com.ralrevio.connector.util.gymconn.GymConnUserData;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The user's data for a machine, one request a field: weight in tenths of a kg as a uint16, age as
 * a uint8, gender code as a uint8, language code as a null-ended string, each after the op code and
 * a field id. Absent fields are not sent. The response's finish code follows the response code.
 * The code does not state the op code or field ids; they are placeholders (README).
 */
public class GCUDCPR_UserDataInputPacket extends GCUDCPR_Packet {

    private static final int OP_USER_DATA_INPUT = 11;
    private static final int FIELD_WEIGHT = 1;
    private static final int FIELD_AGE = 2;
    private static final int FIELD_GENDER = 3;
    private static final int FIELD_LANGUAGE = 4;

    public static Collection<byte[]> encodeRequest(Weight weight, Integer age, GymConnUserData.FEGender gender, String languageCode) {
        Collection<byte[]> reqs = new ArrayList<>();
        if (weight != null) {
            Encoder encoder = field(FIELD_WEIGHT);
            encoder.uint16((int) Math.round(weight.asKg() * 10));
            reqs.add(encoder.toByteArray());
        }
        if (age != null) {
            Encoder encoder = field(FIELD_AGE);
            encoder.uint8(age);
            reqs.add(encoder.toByteArray());
        }
        if (gender != null) {
            Encoder encoder = field(FIELD_GENDER);
            encoder.uint8(gender.getCode());
            reqs.add(encoder.toByteArray());
        }
        if (languageCode != null) {
            Encoder encoder = field(FIELD_LANGUAGE);
            encoder.stringWithNull(languageCode);
            reqs.add(encoder.toByteArray());
        }
        return reqs;
    }

    private static Encoder field(int fieldId) {
        Encoder encoder = new Encoder();
        encoder.uint8(OP_USER_DATA_INPUT);
        encoder.uint8(fieldId);
        return encoder;
    }

    private final int finishCode;

    public GCUDCPR_UserDataInputPacket(Decoder decoder) {
        super(Type.GCUDCPR_UserDataInputPacket, decoder);
        finishCode = decoder.remaining() > 0 ? decoder.uint8() : -1;
    }

    public int getFinishCode() {
        return finishCode;
    }

    @Override
    public String toString() {
        return "GCUDCPR_UserDataInputPacket [rsp=" + getRspCode() + ", finish=" + finishCode + "]";
    }
}
