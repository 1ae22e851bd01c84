package app.protocol;

/**
 * A framed session with one trainer, as its driver uses it: frames in, characteristic reads and
 * writes out.
 */
public interface EquipmentSession
{
	void parseFrames(byte[] data);
	void sendPacket(GattProtocol.Characteristic characteristic, GattProtocol.AccessType accessType, byte[] payload);
	void writeValue(GattProtocol.Characteristic characteristicType, int value);
	void requestRead(GattProtocol.Characteristic characteristic);
}
