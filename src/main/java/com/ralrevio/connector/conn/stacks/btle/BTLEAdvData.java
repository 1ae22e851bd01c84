package com.ralrevio.connector.conn.stacks.btle;

import java.util.Arrays;

/**
 * The advertising data a sensor was last seen with.
 */
public class BTLEAdvData {

    private final byte[] mBytes;

    public BTLEAdvData(byte[] bytes) {
        mBytes = bytes.clone();
    }

    public byte[] getBytes() {
        return mBytes.clone();
    }

    @Override
    public String toString() {
        return "BTLEAdvData " + Arrays.toString(mBytes);
    }
}
