package com.jalrilia.download;

public final class DownloadStateFactory {
    // Maps a numeric download status and its progress to a JalriliaDownload state
    public static JalriliaDownload forStatus(Integer status, float progress) {
        if (status == 0) {
            return new JalriliaDownload.Paused(0f);
        } else if (status == 1) {
            return new JalriliaDownload.Paused(progress);
        } else if (status == 2) {
            return new JalriliaDownload.InProgress(progress);
        } else if (status == 3) {
            return JalriliaDownload.Downloaded.INSTANCE;
        } else if (status == 4) {
            return JalriliaDownload.Error.INSTANCE;
        } else if (status == 5) {
            return new JalriliaDownload.InProgress(progress);
        } else if (status == 7) {
            return new JalriliaDownload.InProgress(progress);
        }
        return JalriliaDownload.NotDownloaded.INSTANCE;
    }
}
