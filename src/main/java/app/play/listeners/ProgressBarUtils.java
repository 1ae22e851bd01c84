/*
 * Sets a progress bar's value with animation rather than jumping to it.
 */
package app.play.listeners;

import android.widget.ProgressBar;

public final class ProgressBarUtils {
    public static void setProgressSmooth(ProgressBar progressBar, int progress) {
        progressBar.setProgress(progress, true);
    }
}
