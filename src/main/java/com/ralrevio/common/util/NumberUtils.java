package com.ralrevio.common.util;

public class NumberUtils {

	/**
	 * hi is applied before lo, so when lo > hi the result is lo.
	 */
	public static long between(long n, long lo, long hi) {
		if (n > hi)
			n = hi;
		if (n < lo)
			n = lo;
		return n;
	}

	public static double between(double n, double lo, double hi) {
		if (n > hi)
			n = hi;
		if (n < lo)
			n = lo;
		return n;
	}

	public static float between(float n, float lo, float hi) {
		if (n > hi)
			n = hi;
		if (n < lo)
			n = lo;
		return n;
	}

	public static int between(int n, int lo, int hi) {
		if (n > hi)
			n = hi;
		if (n < lo)
			n = lo;
		return n;
	}

	/**
	 * @param val
	 *            a positive value
	 * @return returns closest value to val that is smaller and a multiple of n
	 */
	public static int roundDownTo(int val, int n) {
		// The remainder takes the sign of val, so negative values move toward zero. For example,
		// roundDownTo(-7, 5) gives -5. An n of 0 throws.
		int rem = val % n;
		return val - rem;
	}

	public static long roundDownTo(long val, long n) {
		long rem = val % n;
		return val - rem;
	}

	/**
	 * @param val
	 *            a positive value
	 * @return returns the closest value to val that is larger and a multiple of n
	 */
	public static int roundUpTo(int val, int n) {
		// For example, roundUpTo(7, 5) gives 10. rem is positive only for a positive val.
		int rem = val % n;
		return (rem > 0) ? (val - rem + n) : val;
	}

	public static long roundUpTo(long val, long n) {
		long rem = val % n;
		return (rem > 0) ? (val - rem + n) : val;
	}

}
