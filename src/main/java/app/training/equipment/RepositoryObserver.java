/*
 * A DataRepository fixed to the item URI, with one static instance that
 * TrainingManager.getInstance creates under the class lock and then shares.
 */
package app.training.equipment;

import android.content.Context;
import android.net.Uri;

public final class RepositoryObserver extends DataRepository {

    public static final Uri ITEM_URI = Uri.parse("content://com.technogym.android.wow.user.AUTHORITY/item");

    public static RepositoryObserver instance = null;

    public RepositoryObserver(final Context context, final Uri uri) {
        super(context, uri);
    }
}
