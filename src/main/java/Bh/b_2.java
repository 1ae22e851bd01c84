/*
 * Seeded float minimum: starts from the first argument, so an empty varargs array returns that
 * seed unchanged.
 */
package Bh;

import kotlin.SinceKotlin;

public class b_2 extends a_2 {
    @SinceKotlin
    public static float b(float maxFloatValue, float... values) {
        float min = maxFloatValue;
        for (float value : values) {
            min = Math.min(min, value);
        }
        return min;
    }
}
