/*
 * Mutable record of one video's metadata and download state, with public fields and no checks on
 * the values assigned. toString renders the fields in declaration order for logging, and ends with
 * two extra entries that always print 0.
 */
package app.data.db;

public final class JalriliaVideo {
    /**
     * Starts as null, which marks an object that has not been given a row id yet; a boxed Long
     * keeps that state apart from an id of 0.
     */
    public Long id = null;

    public String videoId;

    public String title;

    public long length;

    public long duration;

    public float positiveSlope;

    public float ratio;

    public int requestId;

    public String downloadUrl;

    public int downloadProgress;

    public int downloadStatus;

    public String filePath;

    public long fileSize;

    public int downloadQuality;

    public boolean isOnExternalStorage;

    @Override
    public String toString() {
        // Built by plain concatenation, so null strings print as null inside the quotes, and
        // downloadEtaMs and downloadSpeed are the literal 0 rather than values read from any
        // field.
        return "JalriliaVideo{" + "id=" +
                id + ", videoId='" +
                videoId + '\'' + ", title='" +
                title + '\'' + ", length=" +
                length + ", duration=" +
                duration + ", positiveSlope=" +
                positiveSlope + ", ratio=" +
                ratio + ", requestId=" +
                requestId + ", downloadUrl='" +
                downloadUrl + '\'' + ", downloadProgress=" +
                downloadProgress + ", downloadStatus=" +
                downloadStatus + ", filePath='" +
                filePath + '\'' + ", fileSize=" +
                fileSize + ", downloadQuality=" +
                downloadQuality + ", isOnExternalStorage=" +
                isOnExternalStorage + ", " + "downloadEtaMs=" +
                0 + ", downloadSpeed=" +
                0 + '}';
    }
}
