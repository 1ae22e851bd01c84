/*
 * Holds one fragment of a blob for reassembly: an optional blob id, its sequence number, whether
 * it ends the blob, and its payload bytes, each returned by a getter.
 */
package com.ralrevio.connector.packets.bolt.blob;

/**
 * Blob packet implementation.
 */
public class BlobPacket implements IBlobPacket {

	private Integer blobId;

	private final int sequence;

	private final boolean last;

	/**
	 * The array reference is stored and returned as is, and toString reports only its length.
	 */
	private final byte[] data;

	public BlobPacket(Integer blobId, int sequence, boolean last, byte[] data) {
		this.blobId=blobId;
		this.sequence = sequence;
		this.last = last;
		this.data = data;
	}

	@Override
	public Integer getBlobId() {
		return blobId;
	}

	@Override
	public byte[] getData() {
		return data;
	}

	@Override
	public int getSequence() {
		return sequence;
	}

	@Override
	public boolean isLast() {
		return last;
	}

	@Override
	public String toString() {
		return "BBlobPacket [seq=" + sequence + " last=" + last + " data=" + data.length + "]";
	}
}
