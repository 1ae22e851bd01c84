/*
 * Defines size rules that pair a path drawer with a way of turning a full size into a part of it.
 * The nested subclass scales by a whole percentage, which its constructor checks to lie in 0 to
 * 100.
 */
package Bf;

import com.patrykandpatrick.vico.core.throwable.IllegalPercentageException;

public abstract class a_2 {
    public static final a_3 b = new a_3(100, f_2.a);
    public final c_2 a;

    static {
        new a_3(0, g_2.a);
    }

    public a_2(c_2 pathDrawer) {
        this.a = pathDrawer;
    }

    public abstract float a(float f);

    public static final class a_3 extends a_2 {
        public final int c;

        public a_3(int i, c_2 pathDrawer) {
            super(pathDrawer);
            this.c = i;
            // The check runs after the fields are set, but the throw means no out-of-range
            // instance escapes; both 0 and 100 are accepted.
            if (i < 0 || 100 < i) {
                throw new IllegalPercentageException("Expected a percentage (0-100), got " + i + '.');
            }
        }

        @Override
        public final float a(float size) {
            // Divides first, then multiplies, so a size of 40 with c = 25 gives 40 / 100 * 25 =
            // 10.
            return (size / 100) * this.c;
        }
    }
}
