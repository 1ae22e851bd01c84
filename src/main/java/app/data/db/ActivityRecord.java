package app.data.db;

/**
 * A training session kept locally in the JalriliaSessionV3 table until it has been sent to the
 * server. Public fields are read and written by SessionDaoImpl and its adapters; the text columns
 * that the insert binds without a null check start empty, and the server's and the content's ids -1
 * (none: the upload leaves them out).
 */
public final class ActivityRecord {
    public Long id;
    public long startTimeSeconds;
    public long endTimeSeconds;
    public int timezoneOffsetSeconds;
    public int activityId = -1;
    public String trainingMode = "";
    public String primaryEquipmentProtocol = "";
    public String equipmentMode = "";
    public int videoId = -1;
    public int videoCoachingId = -1;
    public int workoutId = -1;
    public int gpsOnlyId = -1;
    public int intervalTrainingId = -1;
    public Long videoResumeTimeSeconds = 0L;
    public boolean isComplete;
    public String userLocation;
    public String bikeType = "";
    public int equipmentId;
    public String multiplayerRoomId;
    public int wheelCircumference;
    public int statsDeviceDpi;
    public int statsDevicePhysicalSize;
    public String statsDeviceExternalMode;
    public String contestData;
    public String mates = "";
    public String additionalSensorProtocols = "";
    public boolean isSent;
    /** Whether the user stopped the training himself. */
    public boolean stoppedByUser;
    public int userId;
    public String videoQuality;
    /**
     * Set by the training when it starts (EquipmentStateCallback); no columns of the table, so
     * they are not stored.
     */
    public long lastSeconds;
    public long startedAt;
    public String equipmentName;
    public int raceVideoId;
    public int multiplayerBadgeId;
    public int discoveryBadgeId;
    public long lastTickTime;
    public boolean optin;
    public String profileCode;
    public int maxResistance;
}
