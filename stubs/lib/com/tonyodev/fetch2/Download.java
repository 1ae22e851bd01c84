// Stand-in for Fetch2's download record (com.tonyodev.fetch2:fetch2, not served by the registries
// here). The app only reads downloads handed to its listeners; the media3 DownloadManager does the
// downloading in this build.
package com.tonyodev.fetch2;

public interface Download {
    int getId();

    /** Percent done, or -1 while the total is unknown. */
    int getProgress();

    long getTotal();

    String getTag();
}
