/*
 * Maps state codes 1 to 4 to constants; fromCode scans VALUES and returns null for any other code
 * unless the two-argument form supplies a default.
 */
package com.ralrevio.connector.packets.fec;

public enum FECState {

	ASLEEP(0x01), READY(0x02), IN_USE(0x03), FINISHED_PAUSED(0x04);

	public static final FECState[] VALUES = FECState.values();

	public static FECState fromCode(int code, FECState defaultValue) {
		FECState value = fromCode(code);
		return value != null ? value : defaultValue;
	}

	private final int code;

	private FECState(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public static FECState fromCode(int code) {
		for (FECState value : VALUES) {
			if (value.code == code)
				return value;
		}
		return null;
	}

}
