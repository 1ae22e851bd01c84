/*
 * Builds a frame with opcode 0xb0 whose single payload byte is the low byte of counter, so a
 * counter of 300 sends 0x2C.
 */
package app.device.protocol;

import okio.Buffer;

public final class TimerAckPacketHandler extends PacketHandler {
    public int counter;

    @Override
    public byte getOpcode() { return (byte) 0xb0; }

    @Override
    public Buffer buildPacket() {
        int data = counter & 0xff;
        packet.writeByte((byte) data);
        return super.buildPacket();
    }
}
