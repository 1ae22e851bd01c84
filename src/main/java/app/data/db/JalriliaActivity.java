package app.data.db;

/**
 * A row of the older activity table (JalriliaActivity): one training, with the equipment, the
 * contest-mode entry and the device statistics it was recorded with. Public fields, filled from a
 * cursor by the code that reads the table.
 */
public final class JalriliaActivity {
    public Long id;
    public String hashId;
    public int activityIntId;
    public String jalriliaPrimaryEquipment;
    public boolean simulationEngineEnabled;
    public int timezoneOffset;
    public String additionalSensors;
    public String additionalSensorsV3;
    public String videoId;
    public String bikeType;
    public long equipmentId;
    public long equipmentWeight;
    public long manufacturerId;
    public long modelId;
    public String coordUser;
    public String userId;
    public float wheelCircumference;
    public int trainingModeOrdinal;
    public long intervalTrainingId;
    public int equipmentMode;
    public long startTimestamp;
    public String roomId;
    public float distance;
    public int duration;
    public int workoutLoad;
    public int workoutLoadBonus;
    public long videoResumeTime;
    public int avgPower;
    public float avgSpeed;
    public boolean isComplete;
    public int geonauteExportStatus;
    public long geonauteExportId;
    public String geonauteExportPlatformId;
    public long geonauteExportTimestamp;
    public boolean isContestMode;
    public int contestModeGender;
    public String contestModeLastName;
    public String contestModeFirstName;
    public String contestModeEmail;
    public boolean contestModeOptIn;
    public String contestModeCustomFieldName;
    public String contestModeCustomFieldValue;
    public int accumulatedKCalories;
    public int statsDpi;
    public float statsPhysicalSize;
    public int statsOrientation;
    public String statsExternalMode;
}
