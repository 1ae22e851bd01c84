package download;

import android.content.Context;

import database.DatabaseHelper;

public final class DatabaseProviderHolder {
    public static final DatabaseProviderHolder instance = new DatabaseProviderHolder();

    /**
     * Builds a new helper on every call, version 1, from the application context.
     */
    public final synchronized DatabaseHelper getDatabaseProvider(Context context) {
        return new DatabaseHelper(context.getApplicationContext(), "exoplayer_internal.db", null, 1);
    }

}
