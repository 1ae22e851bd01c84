/*
 * On each timer tick, builds an 11-byte packet from the shared BaseEquipment state, sends it
 * through the device's worker, then sets isConnected, so the state byte is 1 only while
 * isConnected is still false, as on a first tick, and 4 after that.
 */
package app.equipment5;

import java.util.TimerTask;

public final class PacketSendTask extends TimerTask {
    public final BaseEquipment device;

    public PacketSendTask(BaseEquipment baseEquipment) {
        this.device = baseEquipment;
    }

    @Override
    public final void run() {
        BaseEquipment baseEquipment = this.device;
        int state = baseEquipment.isConnected ? 4 : 1;
        float grade = baseEquipment.targetGrade;
        // For grade 2.5 and level 3 the two level bytes are 3 and 0; for grade -1 they are 1 and
        // 3; a NaN grade fails both tests and gives 1 and 0.
        int positiveGradeLevel = grade > 0.0F ? baseEquipment.resistanceLevel : 1;
        int negativeGradeLevel = grade <= 0.0F ? baseEquipment.resistanceLevel : 0;
        // The last byte is a checksum over the variable fields.
        int checksum = state + 444 + positiveGradeLevel + negativeGradeLevel + 510;
        byte[] bArr = {-14, -61, 7, (byte) state, (byte) positiveGradeLevel, (byte) negativeGradeLevel, 0, 0, -1, -1, (byte) (checksum & 255)};
        baseEquipment.worker.sendPacket(bArr);
        baseEquipment.isConnected = true;
    }
}
