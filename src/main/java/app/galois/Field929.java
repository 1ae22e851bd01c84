/*
 * Powers and logarithms are computed once, so multiply and inverse become table lookups; the
 * shared instance is built when the class loads.
 */
package app.galois;

import poly.Polynomial;

/**
 * Arithmetic in the prime field GF(929), using exponent and logarithm tables with generator 3.
 */
public final class Field929 {

    public static final Field929 instance = new Field929();
    public final int[] expTable;
    public final Polynomial zero;
    public final Polynomial one;
    public final int[] logTable;

    public Field929() {
        this.expTable = new int[929];
        this.logTable = new int[929];
        int value = 1;

        for (int i = 0; i < 929; i++) {
            expTable[i] = value;
            value = value * 3 % 929;
        }

        // The loop stops at 927 because the 928th power is 1 again, and writing it would overwrite
        // the logarithm 0 of 1 with 928.
        for (int i = 0; i < 928; i++) {
            logTable[expTable[i]] = i;
        }

        this.zero = new Polynomial(this, new int[]{0});
        this.one = new Polynomial(this, new int[]{1});
    }

    public final int add(int a, int b) {
        return (a + b) % 929;
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) return 0;
        // Exponents add modulo 928, the order of the multiplicative group; for example, 3 times 9
        // gives logs 1+2=3 and returns 27.
        int logSum = (logTable[a] + logTable[b]) % 928;
        return expTable[logSum];
    }

    public final int inverse(int a) {
        if (a == 0) throw new ArithmeticException();
        // Relies on a^928 = 1, so the inverse has log 928 minus log a; for example, inverse(3) is
        // 3^927, and for a=1 the index is 928, whose entry is 1.
        int invLog = 928 - logTable[a];
        return expTable[invLog];
    }
}
