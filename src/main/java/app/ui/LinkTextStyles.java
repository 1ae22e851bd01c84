package app.ui;

import android.content.Context;
import android.widget.TextView;

public final class LinkTextStyles {
    /**
     * Bit 1 of needsUpdateId means paragraphStyle was omitted, so a default is built from the
     * theme's link color.
     */
    public static final HtmlTextStyle linkTextStyle(N0.z_2 paragraphStyle, Y.l_2 composer, int needsUpdateId) {
        composer.v(-329320873);
        if ((needsUpdateId & 1) != 0) {
            composer.v(-610017979);
            // Default link color comes from the platform theme
            final TextView view = new TextView((Context) composer.z(G0.e0_2.b_5));
            final int defaultColor = view.getLinkTextColors().getDefaultColor();
            // Converts the Android ARGB int into the long color that the style takes.
            final long color = q0.m0_2.b(defaultColor);
            composer.I();
            paragraphStyle = new N0.z_2(
                    color,
                    0L, null, null, null, null, null, 0L, null, null, null, 0L,
                    Y0.i_2.c,
                    null,
                    61438
            );
        }
        final HtmlTextStyle style = new HtmlTextStyle(paragraphStyle);
        composer.I();
        return style;
    }
}
