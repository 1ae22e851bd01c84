package com.ralrevio.connector.firmware;

import java.util.ArrayList;

/**
 * Represents 1 BLOCK of the firmware data to be sent.
 * <p>
 * Each BLOCK has 3 sections:
 * (1) Start Address
 * (2) Code Bytes (Code Array)
 * (3) Code Length
 */
class WBCodeBlock {
	
	////////////////////////////////////////
	// MEMBERS
	////////////////////////////////////////
    private static final int    BLOCK_SIZE_INT = 1024;
    private final long          ulStartAddress;    // Start address where the code bytes will go

    private final ArrayList<Byte> code = new ArrayList<Byte>(BLOCK_SIZE_INT);
    private int     codeIndex = 0 ;

    private boolean bStartSent;         // Start Packet has been encoded
    private boolean bEndSent;           // End Packet has been encoded

	////////////////////////////////////////
	// METHODS
	////////////////////////////////////////
    
    /**
     * Create a code block with given start address
     */
    public WBCodeBlock(long ulAddress) {
        this.ulStartAddress = ulAddress;
    }

    public boolean addByte(byte b) {
        if (hasRemainingCapacity()) {
            code.add(b);
            ++codeIndex;
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Copy bytes from the code array of this code block into the packet buffer,
     * starting at the current code index.
     *
     * @param arrayOffsetLimit  - Maximum number of bytes we can copy
     * @param packetBytes       - The byte buffer where the data is going
	 * @param packetLengthIndex - Offset in packetBytes to start copying to
     *
     * @return Actual number of bytes copied out of the code block
     */
    public int copyBytes(int arrayOffsetLimit, byte[]packetBytes, int packetLengthIndex)
    {
        int count = remainingBytes();

        if (count > arrayOffsetLimit) {
            count = arrayOffsetLimit;
        }

        if (count>0) {
            for (int i = 0; i < count; i++) {
                packetBytes[ packetLengthIndex + i] = (code.get(codeIndex++).byteValue());
            }
        }

        return count;
    }

    public int encodeEndPacket(byte[] packetData)
    {
    	int codeSize = length();
		packetData[0] = (byte) 0x06;
		packetData[1] = (byte) (codeSize & 0xFF);
		packetData[2] = (byte) ((codeSize >> 8) & 0xFF);
		bEndSent = true;
        return 3; // Header size
    }

    public int encodeStartPacket(byte[]packetData)
    {
		packetData[0] = (byte) 0x04;
		
		long uLong = ulStartAddress;
		
		packetData[1] = (byte) (uLong & 0xFF);
		packetData[2] = (byte) ((uLong >> 8) & 0xFF);
		packetData[3] = (byte) ((uLong >> 16) & 0xFF);
		packetData[4] = (byte) ((uLong >> 24) & 0xFF);
		
		bStartSent = true;
		return 5; // Header size
    }

    public long getStartAddress() {
        return ulStartAddress;
    }

    public boolean hasRemainingBytes() {
        return  remainingBytes() > 0;
    }

    public boolean hasRemainingCapacity() {
        return  remainingCapacity() > 0;
    }

    public boolean isEndSent() {
        return bEndSent;
    }

    public boolean isStartSent() {
        return bStartSent;
    }

    public int length () {
    	return code.size();
    }

    public void resetCodePointer() {
    	codeIndex = 0;
    	bStartSent = false;
    	bEndSent = false;
    }
    
    ////////////////////////////////////////
    // NON-PUBLIC METHODS
    ////////////////////////////////////////

    private int remainingBytes() {
    	return (code.size() > 0) ?  (code.size() - codeIndex) : 0 ;
    }

    private int remainingCapacity() {
        return BLOCK_SIZE_INT - length();
    }

    ////////////////////////////////////////
    // END
    ////////////////////////////////////////

}
