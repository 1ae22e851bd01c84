/*
 * Null-tolerant comparison: the same reference gives 0, null sorts before any non-null value, and
 * otherwise the first argument's compareTo decides.
 */
package Bh;

public class a_2 {
    @SuppressWarnings("unchecked")
    public static <T extends Comparable<?>> int a(T one, T two) {
        if (one == two) {
            return 0;
        }
        if (one == null) {
            return -1;
        }
        if (two == null) {
            return 1;
        }
        return ((Comparable<Object>) one).compareTo(two);
    }
}
