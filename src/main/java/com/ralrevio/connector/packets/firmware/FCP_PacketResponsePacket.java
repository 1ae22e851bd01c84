/*
 * Reads the sequence byte at offset 0 of a response and keeps it as a signed Java byte, so 0xFF
 * reads back as -1.
 */
package com.ralrevio.connector.packets.firmware;

import com.ralrevio.connector.packets.Packet;

/**
 * A response to @see {@link FCP_Packet}.
 */
public class FCP_PacketResponsePacket extends FCP_Packet {
	
	protected static final byte WF_WFCP_RESPONSE_SEQUENCE_OFFSET = 0;


	private final byte sequence;

	public FCP_PacketResponsePacket(byte[] b) {
		super(Packet.Type.FCP_PacketResponsePacket);
		sequence = b[WF_WFCP_RESPONSE_SEQUENCE_OFFSET];
	}

	public byte getSequence() {
		return sequence;
	}
	
	@Override
	public String toString() {
		return "FCP_PacketResponsePacket [sequence=" + sequence + "]";
	}

}
