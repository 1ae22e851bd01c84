/*
 * Writes one log line for each outcome of an update dialog's APK download: a warning on cancel, an
 * error on failure and info on success.
 */
package app;

import com.jalrilia.trainingapps.helper.UpdateDialog;

import logging.AppLogger;

public final class ApkDownloadCallback implements UpdateDialog.UpdateListener {


    @Override
    public final void onCancel() {
        AppLogger.logger.warn("APK Download : Cancel");
    }

    @Override
    public final void onError() {
        AppLogger.logger.error("APK Download : Failure");
    }

    @Override
    public final void onSuccess() {
        AppLogger.logger.info("APK Download : Success");
    }
}
