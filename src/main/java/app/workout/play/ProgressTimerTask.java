/*
 * Timer job that clears the fragment's resistance-timer flag, then truncates the current
 * resistance to an int and clamps it to 0-100 (130.7 becomes 100, -2.5 becomes 0) before handing
 * it to a ProgressUpdater on the UI thread.
 */
package app.workout.play;

import java.util.TimerTask;

import logging.AppLogger;

public final class ProgressTimerTask extends TimerTask {

    public final CyroRioFragment playFragment;

    public ProgressTimerTask(CyroRioFragment playFragment) {
        this.playFragment = playFragment;
    }

    @Override
    public void run() {
        playFragment.setResistanceTimerRunning(false);

        try {
            // requireActivity throws once the fragment is detached; that error is only logged.
            playFragment.requireActivity().runOnUiThread(new ProgressUpdater(playFragment, Math.max(0, Math.min(100, (int) playFragment.getCurrentResistance()))));
        } catch (Exception exception) {
            AppLogger.logger.d(exception, "update progress timer error");
        }
    }
}
