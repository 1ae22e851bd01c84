package download;

import android.content.Context;

import androidx.media3.database.StandaloneDatabaseProvider;

public final class DatabaseProviderHolder {
    public static final DatabaseProviderHolder instance = new DatabaseProviderHolder();

    /**
     * Builds a new provider on every call (the "exoplayer_internal.db" database, version 1), from the
     * application context.
     */
    public final synchronized StandaloneDatabaseProvider getDatabaseProvider(Context context) {
        return new StandaloneDatabaseProvider(context.getApplicationContext());
    }

}
