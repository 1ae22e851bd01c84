/*
 * Builds a never-evicting media download cache in a "downloads_videos" folder under app-specific
 * external storage, or under internal storage when that is unavailable.
 */
package download;

import android.content.Context;

import androidx.media3.datasource.cache.Cache;

import java.io.File;

import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import inject.ViewModelFactory;

public final class DownloadCacheProvider implements ViewModelFactory<Cache> {
    public static SimpleCache createDownloadCache(Context context) {

        DatabaseProviderHolder databaseHolder = DatabaseProviderHolder.instance;


        File downloadDirectory;
        // Locks the same holder instance that getDatabaseProvider synchronizes on, so this
        // directory lookup never overlaps provider creation.
        synchronized (databaseHolder) {
            // Falls back to internal storage when external storage is unavailable.
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        File downloadContentDirectory = new File(downloadDirectory, "downloads_videos");
        // Each call opens a new SimpleCache, and Media3 rejects a second live instance on the same
        // folder.
        return new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), databaseHolder.getDatabaseProvider(context));


    }
}
