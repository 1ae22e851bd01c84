package app.ui;

import W.k7_2;
import W.l7_2;
import W.w6_2;
import app.ui.theme.ColorPalette;

public final class LabelComposables {
    /**
     * Bit 1 of mask means modifier was omitted, and bit 2 means resId was omitted.
     */
    public static final void label(int resId, int flags, int mask, Y.l_2 $composer, androidx.compose.ui.d_2 modifier) {
        int flags2;
        Y.n_2 $composer2 = $composer.g(503187374);
        if ((mask & 1) != 0) {
            flags2 = flags | 6;
        }
        else {
            flags2 = flags;
            if ((flags & 14) == 0) {
                flags2 = flags | ($composer2.J(modifier) ? 4 : 2);
            }
        }
        if ((mask & 2) != 0) {
            flags2 |= 48;
        }
        else if ((flags & 112) == 0) {
            flags2 |= ($composer2.c(resId) ? 32 : 16);
        }
        // Skips only when neither input changed and the composer permits skipping.
        if ((flags2 & 91) == 18 && $composer2.h()) {
            $composer2.E();
        }
        else {
            final androidx.compose.ui.d_2.a_2 companion = androidx.compose.ui.d_2.a_2.b;
            if ((mask & 1) != 0) {
                modifier = companion;
            }
            // The text always fills the full width, with the caller's modifier applied after that.
            final androidx.compose.ui.d_2 fillModifier = androidx.compose.foundation.layout.g_2.f(companion, 1.0f).k(modifier);
            final String text = K0.g_2.b(resId, $composer2);
            final Y0.h_2 textAlign = new Y0.h_2(3);
            w6_2.b(text, fillModifier, ColorPalette.swatch5, 0L, null, null, null, 0L, null, textAlign, 0L, 0, false, 0, 0, null, ((k7_2) $composer2.z(l7_2.a_5)).k, $composer2, 0, 0, 65016);
        }
        Y.D0_2 scope = $composer2.Z();
        if (scope != null) {
            // Restarts with the caller's original flags and mask, not with flags2.
            scope.d = new ComposeWrapperLambda(modifier, resId, flags, mask);
        }
    }
}
