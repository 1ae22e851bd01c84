package auxiliary;

import app.device.protocol.PacketHandler;

/**
 * The serial console's auxiliary frames. Their command byte and layout are not given in the code
 * (README, gaps): the handler keeps the base's command 0 and logs what it gets.
 */
public final class AuxPacketHandler extends PacketHandler {
}
