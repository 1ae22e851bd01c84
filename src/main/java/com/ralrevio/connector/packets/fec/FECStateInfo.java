/*
 * Splits a state bitfield into an FECState and a lap toggle flag at construction.
 */
package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decode;

public class FECStateInfo {

	private final FECState	mFECState;
	
	private final boolean	mLapToggle;

	public FECStateInfo(int bitfield) {
		
		// Only the low three bits select the state; the values 0, 5, 6 and 7 fall back to READY.
		mFECState = FECState.fromCode(bitfield & 0x07, FECState.READY);
		
		mLapToggle = Decode.flagSet(bitfield, 8);
	}
	
	public FECState getFECState() {
		return mFECState;
	}
	
	public boolean isLapToggle() {
		return mLapToggle;
	}

	@Override
	public String toString() {
		return "FECStateInfo [" + mFECState + " lapToggle=" + mLapToggle + "]";
	}
}
