package com.ralrevio.connector.packets.bolt.blob;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;

import util.StringFormatter;

/**
 * Mainly maintains the sequence numbers while receiving fragmented blobs.
 */
public abstract class BlobReceiver {

	private final Array<IBlobPacket> blobPackets = new Array<IBlobPacket>();

	/**
	 * Next sequence that will be accepted, kept in 0..255.
	 */
	private int expSeq = 0;

	/**
	 * -1 means nothing has been received since construction or reset.
	 */
	private int lastSeq = -1;

	public BlobReceiver() {

	}

	public void addPacket(IBlobPacket packet) {
		final int pktSequence = packet.getSequence();

		// Only a repeat of the most recent sequence counts as a duplicate. It is dropped and no
		// state changes.
		if (pktSequence == lastSeq) {
			final Logger logger = L();
			logger.w("addPacket duplicate sequence rcvd", pktSequence);

			onDuplicate(packet);
			return;
		}

		// The packet is not buffered and expSeq stays put. lastSeq moves to it, so a resend of the
		// same packet is then treated as a duplicate.
		if (expSeq != pktSequence) {
			final Logger logger = L();
			lastSeq = pktSequence;

			logger.e("addPacket out-of-sequence expSeq=" + expSeq, StringFormatter.withPrefix(pktSequence,"actSeq="));

			onOutOfSequence(packet, expSeq);
			return;
		}

		lastSeq = pktSequence;

		blobPackets.add(packet);

		expSeq++;

		// Wraps after 255 to 0, matching the 8-bit sequence field.
		expSeq &= 0xFF;

		final boolean isLast = packet.isLast();

		onAdd(packet, isLast);

		if (isLast) {
			final Logger logger = L();
			final IBlob blob = BlobUtils.decodeBlobFromPackets(blobPackets);
			// The buffer is cleared before the callbacks, whether decoding succeeded or not.
			blobPackets.clear();

			if (blob != null) {
				logger.v("addPacket decodeBlobFromPackets OK");

				onBlob(blob);
			} else {
				logger.e("addPacket decodeBlobFromPackets FAILED");

				onBlobDecodeFailed();
			}
		}
	}

	public abstract Logger L();

	/**
	 * Invoked when a packet is added.
	 * 
	 * @param packet
	 * @param last true if this was the last (i.e. complete) packet of a blob, otherwise false
	 */
	public void onAdd(IBlobPacket packet, boolean last) {
		// Nothing by default
	}

	/**
	 * Invoked when a duplicate packet is added.
	 * 
	 * @param blobPacket
	 */
	public void onDuplicate(IBlobPacket blobPacket) {
		// Nothing by default
	}

	/**
	 * Invoked when a blob has been complete and successfully decoded.
	 * 
	 * @param blob
	 */
	public abstract void onBlob(IBlob blob);

	/**
	 * Invoked when a blob cannot be decoded.
	 */
	public abstract void onBlobDecodeFailed();

	/**
	 * Invoked when an out-of-sequence packet.
	 * 
	 * @param blobPacket
	 * @param expSeq
	 */
	public abstract void onOutOfSequence(IBlobPacket blobPacket, int expSeq);

	/**
	 * @return the last sequence number rcvd
	 */
	public int getLastSeq() {
		return lastSeq;
	}

	/**
	 * Reset the message count.
	 */
	public void reset() {
		blobPackets.clear();

		this.expSeq = 0;
		this.lastSeq = -1;
	}

	/**
	 * @param expSeq the initial message count
	 */
	public BlobReceiver(int expSeq) {
		// Only the upper bound is checked. lastSeq still starts at -1.
		if (expSeq>255) throw new IllegalArgumentException(StringFormatter.withPrefix(expSeq,"Invalid expSeq "));
		this.expSeq = expSeq;
	}
}
