package com.ralrevio.connector.packets.bolt.blob;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;

import util.StringFormatter;

/**
 * Various utility methods for decoding blobs and related classes.
 * 
 */
public abstract class BlobUtils {
	private static final Logger logger = new Logger("BlobUtils");

	/**
	 * Returns an IBlob created from the supplied blob packets.
	 * 
	 * @param blobPackets
	 * @return IBlob if successful, otherwise null
	 */
	public static IBlob decodeBlobFromPackets(Array<? extends IBlobPacket> blobPackets) {
		try {
			final Encoder encoder = new Encoder();
			IBlobPacket packet = blobPackets.getFirst();

			// An empty array yields null and no blob.
			if (packet==null) {
				logger.e("decodeBlobFromPackets blobPackets empty");
				return null;
			}

			final Integer id = packet.getBlobId();

			// The first packet's sequence sets the start, so a blob may begin at any sequence and
			// wrap, e.g. 254, 255, 0.
			int expSeq = packet.getSequence();

			for (IBlobPacket blobPacket : blobPackets) {
				final Integer pid = blobPacket.getBlobId();

				// Either all packets carry the same id or none carry one. Mixing null and non-null
				// ids fails.
				if ((pid==null && id==null) || (pid!=null && id!=null && id.equals(pid))) {
					// Null or the same
				} else {
					// Ids are different
					logger.e("decodeBlob different ids",pid,id);
					return null;
				}

				final int actSeq = blobPacket.getSequence();

				if (actSeq != expSeq) {
					logger.e("decodeBlob out-of-sequence expSeq=",expSeq,"actSeq=",actSeq);
					return null;
				}

				expSeq++;
				expSeq &= 0xFF;
				final byte[] data = blobPacket.getData();
				encoder.bytes(data);
			}

			return new Blob(id, encoder.toByteArray());
		} catch (Exception e) {
			logger.e("decodeBlob Exception",e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a IBlobPacket whose payload may end with a 0x00 terminator.
	 * 
	 * @param decoder
	 * @param hasId
	 * @return IBlobPacket, or null if the id cannot be read
	 */
	public static IBlobPacket decodeNullTerminatedPacket(Decoder decoder, boolean hasId) {
		Integer id = null;
		if (hasId) {
			try {
				id = decoder.uint8();
			} catch (Exception e) {
				logger.e("decodeBlobPacketStr Exception",e.getMessage());
				e.printStackTrace();
				return null;
			}
		}
		final int pktSequence = decoder.uint8();
		// When last() is 0 the packet is final and one trailing byte is left out of the payload.
		final boolean isLast = decoder.last()==0;
		// E.g. 5 bytes remaining after the sequence byte on a last packet gives a 4-byte payload.
		final int payloadLen = decoder.remaining() - (isLast ? 1:0);	// drop the 0x00 terminator
		final byte[] pktData = decoder.bytes(payloadLen);
		return new BlobPacket(id, pktSequence, isLast, pktData);
	}

	/**
	 * Returns a IBlobPacket taking the remaining raw bytes as payload.
	 * 
	 * @param decoder
	 * @param hasId
	 * @return IBlobPacket, or null if the id cannot be read
	 */
	public static IBlobPacket decodePacketFromRaw(Decoder decoder, boolean hasId, boolean isLast) {
		Integer id = null;
		if (hasId) {
			try {
				id = decoder.uint8();
			} catch (Exception e) {
				logger.e("decodeBlobPacket Exception",e.getMessage());
				e.printStackTrace();
				return null;
			}
		}
		final int pktSequence = decoder.uint8();
		// Everything after the sequence byte is payload. Whether the packet is last comes from the
		// caller, not from the bytes.
		final byte[] pktData = decoder.copyRemaining();
		return new BlobPacket(id, pktSequence, isLast, pktData);
	}

	/**
	 * Encode or serialize a blob into a list of packets.
	 * 
	 * @param blob
	 * @param blobId
	 * @param sequence
	 * @param opCode
	 * @param opCodeLast
	 * @return array of packets
	 * 
	 */
	public static Array<byte[]> encodeBlobToPackets(IBlob blob, Integer blobId, int sequence, int opCode, int opCodeLast) {
		// Uses 20 bytes as the default maximum packet size.
		return encodeBlobToPackets(blob.getData(), blobId, sequence, opCode, opCodeLast, 20);
	}

	/**
	 * Encode or serialize a blob into a list of packets.
	 * 
	 * @param blob
	 * @param blobId
	 * @param sequence
	 * @param opCode
	 * @param opCodeLast
	 * @param maxPacketSize
	 * @return array of packets
	 */
	public static Array<byte[]> encodeBlobToPackets(IBlob blob, Integer blobId, int sequence, int opCode, int opCodeLast,
			int maxPacketSize) {
		return encodeBlobToPackets(blob.getData(),blobId, sequence, opCode, opCodeLast, maxPacketSize);
	}

	public static Array<byte[]> encodeBlobToPackets(byte[] data, Integer blobId, int sequence, int opCode, int opCodeLast,
			int maxPacketSize) {
		Decoder decoder = new Decoder(data);

		// E.g. maxPacketSize 20 with an id leaves 17 payload bytes, so a 40-byte blob becomes
		// chunks of 17, 17 and 6.
		final int OVERHEAD_LEN = (blobId!=null)? 3 : 2; // opCode, [blobId,] seq
		final int maxPayloadLen = maxPacketSize - OVERHEAD_LEN;

		// Returns an empty array rather than throwing.
		if (maxPayloadLen <= 0) {
			logger.e(StringFormatter.withPrefix(maxPacketSize, "encodeBlobToPackets invalid maxPacketSize="),StringFormatter.withPrefix(OVERHEAD_LEN, "headerLen="));
			return new Array<byte[]>();
		}

		Array<byte[]> packets = new Array<byte[]>();
		// Empty data produces no packets at all, not even one carrying opCodeLast.
		while (decoder.remaining() > 0) {
			byte[] packet;

			final int numBytes = Math.min(maxPayloadLen, decoder.remaining());
			byte[] pktData = decoder.bytes(numBytes);
			Encoder pktEncoder = new Encoder();

			// Only the chunk that drains the data carries opCodeLast. A single-chunk blob gets
			// only opCodeLast.
			if (decoder.remaining() == 0) {
				pktEncoder.uint8(opCodeLast);
			} else {
				pktEncoder.uint8(opCode);
			}
			if (blobId!=null) {
				// Optional ID field
				pktEncoder.uint8(blobId.intValue());
			}

			// Only the low 8 bits are written, e.g. a start of 255 gives 255, 0, 1. The local
			// counter keeps counting past 255.
			pktEncoder.uint8(sequence & 0xFF);
			sequence++;
			pktEncoder.bytes(pktData);
			packet = pktEncoder.toByteArray();
			packets.add(packet);
		}
		return packets;
	}

}
