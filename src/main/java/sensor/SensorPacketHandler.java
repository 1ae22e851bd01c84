package sensor;

import app.device.protocol.PacketHandler;

/**
 * The serial console's sensor frames. Their command byte and layout are not given in the code
 * (README, gaps): the handler keeps the base's command 0 and logs what it gets.
 */
public final class SensorPacketHandler extends PacketHandler {
}
