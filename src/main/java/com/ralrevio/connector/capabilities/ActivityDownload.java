package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.util.PairNonNull;

import java.util.Collection;
import java.util.List;

/**
 * Capability to perform a download and sync of activity summaries from a Sensor / Hub.
 * <p>
 * At the core is the notion of an activity summary. An activity summary consists of start time and basic activity
 * statistics such as duration, average power,
 * etc. An activity consists of the activity summary and a set of sensor data samples taken over the time period of the
 * activity.
 */
public interface ActivityDownload extends Capability {

    /**
     * Listener for {@link ActivityDownload} Capability.
     */
    public interface Listener {

        /**
         * @param success true if the download was cancelled.
         */
        void onCancelDownload(boolean success);

        /**
         * Delivers the summaries gathered by downloadSummaries; pass these objects to
         * downloadActivities to fetch their samples.
         */
        void onDownloadSummaries(Collection<ActivitySummary> activitySummaries);

        /**
         * Unrecoverable error in download sequence.
         */
        void onDownloadSummariesFailed(ActivityDownloadResult activityDownloadResult);

        /**
         * Reported after downloadSummaries is accepted; the count is of summaries, not samples.
         */
        void onDownloadSummariesProgress(int activitySummaryCount);

        void onDownloadActivity(ActivitySummary activitySummary, Activity activity);

        /**
         * Unrecoverable error in download sequence.
         */
        void onDownloadActivityFailed(ActivitySummary activitySummary, ActivityDownloadResult activityDownloadResult);

        /**
         * Progress within one activity; for example, 250 of 1000 samples means a quarter is done.
         */
        void onDownloadActivityProgress(ActivitySummary activitySummary, int activitySampleCount, int totalActivitySamples);

        /**
         * A new activity has been started. When this is received the {@link ActivitySummary} will not be complete.
         */
        void onActivityStarted(ActivitySummary partialActivitySummary);

        /**
         * Activity has been stopped.
         *
         * @param endTime     The end time of the activity, if known. May be null.
         * @param closeReason The cause of the activity termination.
         * @param saveState   The result of the attempt to save the activity.
         */
        void onActivityEnded(TimeInstant endTime, ActivityCloseReason closeReason, ActivitySaveState saveState);

        /**
         * Receives the activity summary of the current in progress activity (if any).
         */
        void onGetCurrentSummary(boolean inProgress, ActivitySummary activitySummary);

        /**
         * Reply to sendStopCurrentActivity. The summary is partial, like the one passed to
         * onActivityStarted.
         */
        void onStopCurrentActivity(boolean success, ActivitySummary partialActitiySummary);

        /**
         * @param success true if successfully erased the activities from the Hub.
         */
        void onEraseActivities(boolean success);
    }

    /**
     * ActivityDownload outcome.
     */
    public enum ActivityDownloadResult {
        ACTIVITY_DOWNLOAD_IN_PROGRESS,
        BUSY,
        CONNECTION_ERROR,
        DECODING_ERROR,
        /**
         * A device error occurred outside the context of a download such as flash paused.
         */
        DEVICE_ERROR,
        /**
         * Segments sent in the wrong order.
         */
        OUT_OF_SEQUENCE_ERROR,
        SUCCESS,
        SUMMARY_DOWNLOAD_IN_PROGRESS,
        /**
         * Segments timed out before the download was complete.
         */
        TIMEOUT,
        /**
         * Returned activity does not match requested activity.
         */
        UNEXPECTED_ACTIVITY,
        /**
         * Activity seems to be in an unknown format.
         */
        UNRECOGNIZED_FORMAT,
        /**
         * User cancelled activity download.
         */
        USER_CANCELLED,
        /**
         * A generic or unspecified error occurred during the transfer.
         */
        ERROR,

        /**
         * This lone semicolon closes the constant list; new constants go before it.
         */
        ;

        /**
         * Only SUCCESS counts. BUSY and both IN_PROGRESS values also return false here.
         */
        public boolean success() {
            return this == SUCCESS;
        }

    }


    /**
     * Summaries identify activities in downloadActivities and in every per-activity callback.
     */
    public interface ActivitySummary {

        /**
         * @return the Start time of the activity, if known. May be null.
         */
        public TimeInstant getStartTime();

        public ActivityType getActivityType();

        public int getMotionCount();

        public TimePeriod getDuration();

        public Rate getAvgHeartrate();
    }

    public interface ActivitySample {
        /**
         * Sample time in milliseconds; cadence and heartrate are whole units per minute.
         */
        long getTimeMs();

        /**
         * @return the cadence in revolutions per minute.
         */
        public int getCadenceRpm();

        /**
         * @return the heartrate in beats per minute.
         */
        public int getHeartrateBpm();

        public boolean hasDoubleTap();
    }

    /**
     * An activity pairs its summary with the samples taken over that summary's duration.
     */
    public interface Activity {
        public ActivitySummary getActivitySummary();

        public List<ActivitySample> getActivitySamples();
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    /**
     * @return true if a download activities or summaries request is currently in progress.
     */
    public boolean isDownloading();

    /**
     * @return true if a download activities request is currently in progress.
     */
    public boolean isDownloadingActivities();

    /**
     * Only valid if isDownloadingActivities() returns true.

     * @return the pair [currentActivityIndex, totalActivityCount]
     */
    public PairNonNull<Integer, Integer> getDownloadActivitiesProgress();

    /**
     * @return true if a download summaries request is currently in progress.
     */
    public boolean isDownloadingSummaries();

    /**
     * Only valid if isDownloadingSummaries() returns true.
     */
    public int getDownloadSummariesProgress();

    /**
     * @return true if in progress request was cancelled.
     */
    public boolean cancelDownload();

    /**
     * Request a download of all activity summaries.
     * <p>
     * If the request is accepted {@link Listener#onDownloadSummariesProgress(int)} will be called.
     *
     * @return {@link ActivityDownloadResult#SUCCESS} or error
     */
    public ActivityDownloadResult downloadSummaries();

    /**
     * Request the download of the activity data for the given previously fetched activities.
     * <p>
     * Activities are requested in the order of the given activitySummaries.
     * <p>
     * If the request is accepted, for each activity {@link Listener#onDownloadActivity(ActivitySummary, Activity)}
     * will be called or {@link Listener#onDownloadActivityFailed(ActivitySummary, ActivityDownloadResult)}
     * on failure.
     *
     * @param activitySummaries the activities to fetch.
     * @return {@link ActivityDownloadResult#SUCCESS} or error
     * @see Listener#onDownloadSummaries(Collection)
     */
    public ActivityDownloadResult downloadActivities(Collection<ActivitySummary> activitySummaries);

    /**
     * {@link #downloadActivities(Collection)}.
     *
     * @see #downloadActivities(Collection)
     */
    public ActivityDownloadResult downloadActivity(ActivitySummary activitySummary);

    // Fetch current activity details
    public ActivitySummary getCurrentSummary();

    public boolean sendGetCurrentSummary();

    // Stop a current activity
    public boolean sendStopCurrentActivity();

    // Erase activities
    public boolean sendEraseActivities();


    /**
     * Declared out of code order: SAVED is code 0 but ordinal 1, and DISCARDED_LENGTH is code 1
     * but ordinal 0, so getCode() and ordinal() differ for both.
     */
    public enum ActivitySaveState {

        /**
         * The on-sensor activity was discarded because it was too short.
         */
        DISCARDED_LENGTH(1),

        /**
         * The activity was saved.
         */
        SAVED(0),

        ;

        public static final ActivitySaveState[] VALUES = values();

        private final int code;

        ActivitySaveState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns defVal for unknown codes; for example, fromCode(7, SAVED) gives SAVED. defVal
         * may itself be null.
         */
        public static ActivitySaveState fromCode(int code, ActivitySaveState defVal) {
            ActivitySaveState activitySaveState = fromCode(code);
            return activitySaveState != null ? activitySaveState : defVal;
        }

        /**
         * Linear scan over VALUES; returns null when no constant has the code.
         */
        public static ActivitySaveState fromCode(int code) {
            for (ActivitySaveState activitySaveState : VALUES) {
                if (activitySaveState.getCode() == code) {
                    return activitySaveState;
                }
            }
            return null;
        }

    }

    /**
     * Declared alphabetically, so ordinals do not follow codes. NATURAL is ordinal 2 but code 1,
     * and UNKNOWN is ordinal 4 but code 0.
     */
    public enum ActivityCloseReason {

        FORCED(2),

        MODIFIED(3),

        NATURAL(1),

        SHUTDOWN(4),

        UNKNOWN(0),;

        public static final ActivityCloseReason[] VALUES = values();

        private final int code;

        ActivityCloseReason(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Passing UNKNOWN as defVal maps any unrecognised code onto it; for example, code 9
         * becomes UNKNOWN.
         */
        public static ActivityCloseReason fromCode(int code, ActivityCloseReason defVal) {
            ActivityCloseReason activityCloseReason = fromCode(code);
            return activityCloseReason != null ? activityCloseReason : defVal;
        }

        /**
         * Returns null for any code outside 0 to 4.
         */
        public static ActivityCloseReason fromCode(int code) {
            for (ActivityCloseReason activityCloseReason : VALUES) {
                if (activityCloseReason.getCode() == code) {
                    return activityCloseReason;
                }
            }
            return null;
        }

    }

}
