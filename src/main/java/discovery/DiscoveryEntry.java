package discovery;

import android.content.Context;

import com.jalrilia.equipment.BluetoothDiscoverer;

/**
 * One protocol's search in the onboarding discovery: the discoverer built for it (none when the
 * protocol has no match), the equipment ids it is handed before it starts, and the activity it
 * runs in.
 */
public final class DiscoveryEntry {
    public BluetoothDiscoverer discoverer;
    public int[] allowed;
    public Context context;

    public void setContext(Context context) {
        this.context = context;
    }
}
