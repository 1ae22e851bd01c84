package app.training.equipment;

import android.content.Context;
import android.net.Uri;

import com.technogym.android.systemlib.RealTimeRepository;

/**
 * The console's equipment data (equipment code and status, start mode), one shared instance.
 * Writes go to the provider; the real-time repository is kept once it is ready.
 */
public final class EquipmentRepository extends DataRepository {

    // The console's authority for equipment data is not given in the code; this follows the user
    // and training ones.
    public static final Uri ITEM_URI = Uri.parse("content://com.technogym.android.wow.equipment.AUTHORITY/item");

    public static final String startModeKey = "START_MODE";

    private static EquipmentRepository instance;

    public RealTimeRepository realTimeRepository;

    private EquipmentRepository(final Context context) {
        super(context, ITEM_URI);
        RealTimeRepository.open(context, new RefreshCallbackWrapper(this, null));
    }

    public static synchronized EquipmentRepository getInstance(final Context context) {
        if (instance == null) {
            instance = new EquipmentRepository(context);
        }
        return instance;
    }

    public synchronized void setStartMode(final String key, final long mode) {
        setLong(mode, key);
    }
}
