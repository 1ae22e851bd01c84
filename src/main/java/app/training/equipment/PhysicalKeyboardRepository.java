package app.training.equipment;

import android.content.Context;
import android.net.Uri;

/**
 * The console's physical keys (joysticks, front buttons, STOP), one shared instance.
 */
public final class PhysicalKeyboardRepository extends DataRepository {

    // The console's authority for its keys is not given in the code; this follows the user and
    // training ones.
    public static final Uri ITEM_URI = Uri.parse("content://com.technogym.android.wow.keyboard.AUTHORITY/item");

    private static PhysicalKeyboardRepository instance;

    private PhysicalKeyboardRepository(final Context context) {
        super(context, ITEM_URI);
    }

    public static synchronized PhysicalKeyboardRepository getInstance(final Context context) {
        if (instance == null) {
            instance = new PhysicalKeyboardRepository(context);
        }
        return instance;
    }
}
