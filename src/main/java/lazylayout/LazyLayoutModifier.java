/*
 * Chains a LazyBoundsModifier built from the state, interval list, scroll flags and direction onto
 * the modifier when semantics are enabled.
 */
package lazylayout;

import Y.l_2;

import androidx.compose.ui.d_2;

public final class LazyLayoutModifier {
    public static final d_2 semanticsModifier(
            d_2 modifier,
            ConnexionViewModel state,
            IntervalList intervalList,
            boolean isReverseScroll,
            b1.s_2 layoutDirection,
            A.P_2 scrollOrientation,
            boolean isSemanticsEnabled,
            l_2 composer
    ) {
        composer.v(1331498025);
        if (isSemanticsEnabled) {
            final Object[] keys = new Object[]{state, intervalList, isReverseScroll, layoutDirection, scrollOrientation};

            composer.v(-568225417);
            boolean changed = false;

            // Uses |= rather than ||, so composer.J runs for all five keys even after one reports
            // a change.
            for (int i = 0; i < 5; ++i) {
                changed |= composer.J(keys[i]);
            }

            Object remembered = composer.w();
            // A new instance goes to composer.o only if some key changed or composer.w() returned
            // the l_2.a_2.a sentinel.
            if (changed || remembered == l_2.a_2.a) {
                remembered = new LazyBoundsModifier(state, intervalList, isReverseScroll, layoutDirection, scrollOrientation);
                composer.o(remembered);
            }
            composer.I();
            modifier = modifier.k((d_2) remembered);
        }

        composer.I();
        return modifier;
    }
}
