// Stand-in for the console's system overlay service (its top bar panels), part of the console's
// system software, a host program that is not rebuilt. Off the console no overlay service
// exists: the panels asked for and the last request shown are kept, and nothing is drawn.
package overlay;

import android.content.Context;

import com.technogym.android.overlay.OverlayDataRequest;

import java.util.LinkedHashSet;
import java.util.Set;

public final class OverlayManager {

    public static final Set<String> panels = new LinkedHashSet<>();
    public static OverlayDataRequest shown;

    private OverlayManager() {
    }

    public static synchronized void addOverlay(final Context context, final String panelId) {
        panels.add(panelId);
    }

    public static synchronized void show(final Context context, final OverlayDataRequest request) {
        shown = request;
    }
}
