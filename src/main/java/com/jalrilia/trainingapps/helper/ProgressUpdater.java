package com.jalrilia.trainingapps.helper;

public final class ProgressUpdater implements Runnable {
    public final UpdateDialog.DownloadTask task;
    public final long downloaded;
    public final int total;

    public ProgressUpdater(UpdateDialog.DownloadTask task, long downloaded, int total) {
        this.task = task;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public final void run() {
        // Percentage of the announced content length read so far
        long progressValue = downloaded * 100 / total;
        this.task.outer.progressBar.setProgress((int) progressValue);
    }
}
