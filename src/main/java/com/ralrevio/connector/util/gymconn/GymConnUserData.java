/*
 * Maps integer gender codes to enum constants through a lookup table filled once when the enum
 * class loads. Two constants sharing a code would stop class loading with an AssertionError.
 */
package com.ralrevio.connector.util.gymconn;

import android.util.SparseArray;

public class GymConnUserData {
	public enum FEGender {
		NONE(0), MALE(1), FEMALE(2);

		public static final FEGender[] VALUES = FEGender.values();

		private static SparseArray<FEGender> CODE_LOOKUP = new SparseArray<FEGender>();

		static {
			for (FEGender value : VALUES) {
				if (CODE_LOOKUP.indexOfKey(value.code) >= 0)
					throw new AssertionError("Non unique code " + value.code);

				CODE_LOOKUP.put(value.code, value);
			}
		}

		/**
		 * Returns null for any code other than 0, 1 or 2.
		 */
		public static FEGender fromCode(int code) {
			return CODE_LOOKUP.get(code);
		}

		private final int code;

		private FEGender(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		public boolean isMale() {
			return this == MALE;
		}

		public boolean isFemale() {
			return this == FEMALE;
		}
	}
}
