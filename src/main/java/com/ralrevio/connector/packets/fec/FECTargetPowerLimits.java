/*
 * Maps codes 0 to 3 to target power constants, so every value of a two-bit field has a constant;
 * fromCode returns null for other codes unless a default is given.
 */
package com.ralrevio.connector.packets.fec;

public enum FECTargetPowerLimits {
	
	AT_TARGET_POWER(0), TOO_LOW(1), TOO_HIGH(2), UNDETERMINED(3);
	
	public static final FECTargetPowerLimits[] VALUES = FECTargetPowerLimits.values();
	
	public static FECTargetPowerLimits fromCode(int code, FECTargetPowerLimits defaultValue) {
		FECTargetPowerLimits value = fromCode(code);
		return value != null ? value : defaultValue;
	}
	
	private final int code;

	private FECTargetPowerLimits(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}

	public static FECTargetPowerLimits fromCode(int code) {
		for (FECTargetPowerLimits value : VALUES) {
			if (value.code == code)
				return value;
		}
		return null;
	}
}
