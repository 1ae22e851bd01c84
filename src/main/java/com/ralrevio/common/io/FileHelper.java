package com.ralrevio.common.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileHelper {

    /** Closes the given stream, if any, ignoring failures. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignored
        }
    }

    /** Deletes the folder and all it holds; returns false if something could not be deleted. */
    public static boolean deleteFolder(File folder) {
        boolean ok = true;
        final File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= child.isDirectory() ? deleteFolder(child) : child.delete();
            }
        }
        return (folder.delete() || !folder.exists()) && ok;
    }
}
