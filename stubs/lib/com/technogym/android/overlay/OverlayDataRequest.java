// Stand-in for the equipment console's overlay request (com.technogym.android.overlay, part of the
// console's system software, which no registry serves): the fields the app fills in.
package com.technogym.android.overlay;

import android.graphics.Rect;
import android.os.Bundle;

public class OverlayDataRequest {
    public String panelId;
    public String packageName;
    public String className;
    public Rect bounds;
    public int flags;
    public Bundle extras;
    public boolean enabled;
    public int type;
}
