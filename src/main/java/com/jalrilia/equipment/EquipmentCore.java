package com.jalrilia.equipment;

import androidx.annotation.StringRes;

import com.jalrilia.R;

import java.util.HashMap;

/**
 * The state and the overridable hooks of {@link Equipment2}, in Java: the drivers read and set
 * these fields directly, some declare fields of the same names for themselves (a Java field may
 * be hidden), and they override the hooks with either nullability. Java code reaches the nested
 * types through Equipment2 (member types are inherited); Kotlin code through Equipment2's aliases.
 */
public abstract class EquipmentCore {

    /** Declaration order is relied on by ordinal (1 bike ... 5 treadmill). */
    public enum EquipmentType {
        TYPE_NONE("none", R.string.equipment_type_none),
        TYPE_BIKE("bike", R.string.equipment_type_bike),
        TYPE_HOME_TRAINER("home_trainer", R.string.equipment_type_home_trainer),
        TYPE_ELLIPTICAL("elliptical", R.string.equipment_type_elliptical),
        TYPE_ROWING_MACHINE("rowing_machine", R.string.equipment_type_rowing_machine),
        TYPE_TREADMILL("treadmill", R.string.equipment_type_treadmill),
        TYPE_STRIDE("stride", R.string.equipment_type_stride);

        private final String equipmentTypeKey;
        @StringRes
        private final int nameKey;

        EquipmentType(String equipmentTypeKey, @StringRes int nameKey) {
            this.equipmentTypeKey = equipmentTypeKey;
            this.nameKey = nameKey;
        }

        public String getEquipmentTypeKey() {
            return equipmentTypeKey;
        }

        @StringRes
        public int getNameKey() {
            return nameKey;
        }
    }

    public enum EquipmentFeature {
        FEATURE_SLOPE, FEATURE_SPEED, FEATURE_POWER, FEATURE_DISTANCE, FEATURE_CADENCE,
        FEATURE_HEART_RATE, FEATURE_CALORIE, FEATURE_PERCENTAGE_COMPLETE
    }

    public enum ConnectionTransport {
        BT, BTLE, ZALRETO, ZALRETO_FEC, CABLE, TALTERIX, MOCK;

        public static final ConnectionTransport ANT = ZALRETO;
    }

    /** BRAKE sets a resistance level, TARGET_POWER (ERG) holds a power. */
    public enum ResistanceMode {
        BRAKE, TARGET_POWER;

        public static final ResistanceMode MODE_RESISTANCE = BRAKE;
        public static final ResistanceMode MODE_ERG = TARGET_POWER;
    }

    /** INTERACTIVE equipment takes targets from the training; CLASSIC only reports. */
    public enum EquipmentMode { CLASSIC, INTERACTIVE }

    /**
     * Discovery picks its scanner by ordinal (app/equipment3/DiscoveryStartAction): 0 is no technology,
     * 1 to 7 the ANT+ profiles (7 searches every sensor type), the rest each name their discoverer.
     * The ordinals that discovery gives no branch (9, 23, 24, 28, 29, 31) are not named in the code.
     */
    public enum TechnoType {
        NONE, ZALRETO_BIKE_POWER, ZALRETO_SPEED_CADENCE, ZALRETO_CADENCE, ZALRETO_SPEED, ZALRETO_BIKE_FEC,
        ZALRETO_HEARTRATE, ZALRETO_ANY, USB, UNKNOWN_9, SERIAL, HTTP, NETWORK, PRIVITIX, PRIVITIX_2,
        RALREVIO_BTLE, BLE, PRIVITIX_3, BLUETOOTH, BLUETOOTH_DEVICE, VALDAVIO, PRIVITIX_4, RALREVIO_BTLE_2,
        UNKNOWN_23, UNKNOWN_24, TALTERIX, BLE_EQUIPMENT, BLE_SCANNER, UNKNOWN_28, UNKNOWN_29, QZ, UNKNOWN_31,
        OSC
    }

    public String name;
    public String address;
    public EquipmentType equipmentType = EquipmentType.TYPE_NONE;
    public EquipmentMode mode = EquipmentMode.CLASSIC;
    public ResistanceMode resistanceMode = ResistanceMode.BRAKE;

    /** The readings the equipment sends (speed, cadence, ...). */
    public final HashMap<EquipmentFeature, Boolean> mSender = new HashMap<>();
    /** The targets the equipment takes (slope, power, ...). */
    public final HashMap<EquipmentFeature, Boolean> mReceiver = new HashMap<>();
    /** The readings the equipment sends, as the drivers that list them fill it; every feature starts false (Java drivers read them unboxed). */
    public final HashMap<EquipmentFeature, Boolean> features = new HashMap<>();
    {
        for (EquipmentFeature feature : EquipmentFeature.values()) features.put(feature, false);
    }

    public boolean connected;
    public boolean enabled;
    public boolean ready;
    public boolean isInitialized;
    public boolean isControllable;
    public boolean isRunning;
    public boolean running;
    public boolean paused;
    /** No motion since the last tick: the drivers set it from their readings. */
    public boolean idle;
    /** When the equipment last reported motion (the driver's own clock). */
    public long lastActiveTime = -1L;

    // Targets set by the training.
    public float slope;
    public float lastSlope;
    public float targetSlope;
    public float targetPower;
    public float targetSpeed;
    /** The slope the equipment is at now, on its way to targetSlope. */
    public float currentSlope;
    public float minLevel = 1f;
    public float maxLevel = 1f;
    /** The manual level steps the rider added on top of the level the training sets. */
    public float levelOffset;
    /** The level last asked of the equipment, before it is kept within minLevel..maxLevel. */
    public float targetLevel;
    /** The resistance levels the equipment itself reports or takes. */
    public int minRange;
    public int maxRange;
    /** The rider's weight in kg and the wheel's circumference in mm, for speed and power. */
    public float riderWeight;
    public float wheelCircumference = 2096f;
    /** The slope that a treadmill driver reports as its current incline. */
    public float currentTreadmillValue;

    /** The bike model's speed-to-power fits a slope range each, and the one in use. */
    public java.util.List<app.sensor.SlopeCoefficient> slopeCoefficients;
    public int slopeIndex;

    /** The incline the equipment reports (treadmill: percent). */
    public float incline;
    /** The grade (percent) of the training's current point, kept for the drivers that follow it. */
    public float targetGrade;
    /** The resistance now asked of a trainer, and the span it lies in. */
    public float currentValue;
    public float minValue;
    public float maxValue;

    /** Stepping the level one step a tick: whether it runs, whether a step may be taken, the step. */
    public boolean autoStepEnabled;
    public boolean canStep;
    public int stepIndex;
    /** The monotonic second of the last level change, -1 before any. */
    public long lastChangeSeconds = -1L;

    /** The point (x, y) last handed to the driver. */
    public float x;
    public float y;

    // Last readings.
    public float level;
    public int heartRate;
    public int cadence;
    public float power;
    public float speed;
    public float distance;
    public float calories;

    public EquipmentType getType() {
        return equipmentType;
    }

    public void setType(EquipmentType type) {
        equipmentType = type;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
    }

    public void release() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void resetCounters() {
        distance = 0f;
        calories = 0f;
    }

    public void resetDetection() {
    }

    /** Clears the readings, so that a new connection starts from nothing. */
    public void resetState() {
        level = 0f;
        heartRate = 0;
        cadence = 0;
        power = 0f;
        speed = 0f;
        resetCounters();
    }

    /** Whether the equipment sends this reading. */
    public boolean hasFeature(EquipmentFeature feature) {
        return Boolean.TRUE.equals(mSender.get(feature)) || Boolean.TRUE.equals(features.get(feature));
    }

    /** Whether the equipment takes this target. */
    public boolean supportsFeature(EquipmentFeature feature) {
        return Boolean.TRUE.equals(mReceiver.get(feature));
    }

    public void setResistanceMode(ResistanceMode mode) {
        resistanceMode = mode;
    }

    /** A resistance level, for the drivers that take one. */
    public void setResistance(float resistance) {
    }

    /** Keeps the level within minLevel..maxLevel and hands it to {@link #setResistance}. */
    public void setLevel(float value) {
        targetLevel = value;
        level = Math.max(minLevel, Math.min(maxLevel, value));
        setResistance(level);
    }

    /** A manual step up: kept in levelOffset, so that the training's next levels keep it. */
    public void increaseLevel() {
        levelOffset += 1f;
        setLevel(level + 1f);
    }

    public void decreaseLevel() {
        levelOffset -= 1f;
        setLevel(level - 1f);
    }

    /** The equipment reported that it is ready: the driver may start its workout here. */
    public void readyToStart() {
    }

    /** The training starts: the driver starts the equipment's own workout here. */
    public void startTraining() {
    }

    /** The training ends: the driver stops the equipment here. */
    public void stop() {
    }

    /**
     * Keeps the target (lastSlope holds the slope before) and hands it to the driver's
     * {@link #setFeature}.
     */
    public void setFeatureValue(EquipmentFeature feature, float value) {
        if (feature == EquipmentFeature.FEATURE_SLOPE) {
            lastSlope = slope;
            slope = value;
            targetSlope = value;
        } else if (feature == EquipmentFeature.FEATURE_POWER) {
            targetPower = value;
        } else if (feature == EquipmentFeature.FEATURE_SPEED) {
            targetSpeed = value;
        }
        setFeature(feature, value);
    }

    /** The driver sends a new target to the equipment here, or in {@link #onFeatureChanged}. */
    public void setFeature(EquipmentFeature feature, float value) {
        onFeatureChanged(feature, value);
    }

    public void onFeatureChanged(EquipmentFeature feature, float value) {
    }

    /** True for the equipment fed by the camera's readings (a SensorSink) rather than by a machine. */
    public boolean sensorFed;
    /** The reading state; each sampling tick puts it back to {@link #defaultState}. */
    public int state;
    public int defaultState;

    public void setState(int state) {
        this.state = state;
    }

    /** Sampling hooks of the sensor-fed equipment: start and stop its ticker, one loop step, a time mark. */
    public void startSampling() {
    }

    public void stopSampling() {
    }

    public void onLoopTick() {
    }

    public void markTime() {
    }

    /** The cadence rose for the first time since the sampling started: the recording begins. */
    public void onCadenceRise() {
    }

    /** Clears the readings; drivers also drop their session here. */
    public void reset() {
        resetState();
    }
}
