/*
 * Maps equipment type codes to constants. The one-argument fromCode scans the cached VALUES array
 * and returns null for an unmatched code, while the two-argument form substitutes a default given
 * by the caller.
 */
package com.ralrevio.connector.packets.fec;

public enum FECEquipmentType {
	
	GENERAL(0x10), TREADMILL(0x13), ELLIPTICAL(0x14), STATIONARY_BIKE(0x15), ROWER(0x16), CLIMBER(0x17), NORDIC_SKIER(0x18), TRAINER(0x19);
	
	public static final FECEquipmentType[] VALUES = FECEquipmentType.values();
	
	public static FECEquipmentType fromCode(int code, FECEquipmentType defaultValue) {
		FECEquipmentType fecEquipmentType = fromCode(code);
		return fecEquipmentType != null ? fecEquipmentType : defaultValue;
	}
	
	private final int code;

	private FECEquipmentType(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
	
	public boolean isTrainer() {
		return this == TRAINER;
	}

	/**
	 * Codes that fall between constants, such as 0x11 and 0x12, match nothing and give null.
	 */
	public static FECEquipmentType fromCode(int code) {
		for (FECEquipmentType value : VALUES) {
			if (value.code == code)
				return value;
		}
		return null;
	}
}
