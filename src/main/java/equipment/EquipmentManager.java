package equipment;

import equipment.feed.SensorSink;
import equipment.valdavio.ValdavioEquipment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.dalletia.DalletiaBikeEquipment;
import app.device.TrainerDevice;
import app.equipment.ble2.BleBike;
import app.equipment.bike3.FtmsTreadmill;
import app.equipment.bike3.RowingMachine;
import app.equipment.bike3.SlopeBikeDevice;
import app.equipment.discovery3.FenneTroEquipment;
import app.equipment.discovery3.HeartrateEquipment;
import app.equipment.discovery3.KickrBikeEquipment;
import app.equipment.discovery3.MeasureMode;
import app.equipment.discovery3.SpeedCadenceEquipment;
import app.fennetro.BikeCadenceEquipment;
import app.fennetro.BikeSensorDevice;
import app.fennetro.PowerEquipment;
import app.fennetro.FitnessEquipmentDevice;
import app.usbserial.UsbSerialEquipment;
import app.simulator.SimulatedEquipment;
import app.data.db.EquipmentDao;
import app.data.db.EquipmentEntity;
import app.data.db.JalriliaProfile;
import app.equipment3.EquipmentConnector;

import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.equipment.Equipment2;
import com.jalrilia.equipment.FoundDevice;
import com.jalrilia.training.JalriliaSport;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import preferences.PreferencesHelper;

/**
 * The equipment of the current profile: the profile id kept in the preferences
 * ("currentProfileId"), its stored equipment (the primary one and the additional sensors), the
 * driver of the primary equipment, and the training targets sent to it.
 */
@SuppressLint("StaticFieldLeak")
public final class EquipmentManager {

    private static final String PROFILE_KEY = "currentProfileId";

    public static final EquipmentManager instance = new EquipmentManager();

    public Context context;
    public Object helper;

    public long profileId = -1;
    private JalriliaProfile currentProfile;
    private List<EquipmentEntity> entries = Collections.emptyList();

    /** The entry of the primary equipment of the profile. */
    private EquipmentEntity primaryEntry;

    /**
     * The additional sensors' entries, by the kind they were stored with (SensorType's type name):
     * the heart-rate sensor (driver secondaryEquipment), the cadence or speed sensor
     * (cadenceEquipment), the power sensor (tertiaryEquipment) and the footpod (auxiliaryEquipment).
     */
    public EquipmentEntity firstEntry;
    public EquipmentEntity secondEntry;
    public EquipmentEntity thirdEntry;
    public EquipmentEntity fourthEntry;

    public Equipment2 primaryEquipment;
    public Equipment2 secondaryEquipment;
    public Equipment2 cadenceEquipment;
    public Equipment2 tertiaryEquipment;
    public Equipment2 auxiliaryEquipment;

    /** The target power of the training (ERG), in watts, and the rider's resistance steps. */
    private float targetPower;
    private int resistance;
    private boolean manualMode;
    /** The trainer holds a target power (ERG) rather than a slope. */
    public boolean ergoMode;
    /** The last completion percentage sent to the primary equipment, -1 before any. */
    public int pendingId = -1;

    /** The calories a kilometre counts for when the equipment measures no work (the play manager's figure). */
    public static final float KCAL_PER_KM = 40f;
    /** A reading older than this leaves the primary equipment's data stale. */
    private static final long STALE_AFTER_MS = 5000;
    /** When the primary equipment's last reading came (System.currentTimeMillis), 0 before any. */
    private long lastDataTime;

    private EquipmentManager() {
    }

    public float getKcalPerKm() {
        return KCAL_PER_KM;
    }

    /** True when the primary equipment has sent no reading for STALE_AFTER_MS. */
    public boolean isDataStale() {
        return System.currentTimeMillis() - lastDataTime > STALE_AFTER_MS;
    }

    /** True when the primary equipment is the simulator. */
    public boolean isSimulated() {
        return primaryEquipment instanceof SimulatedEquipment;
    }

    /** True when the primary equipment is fed by the camera (a SensorSink, e.g. CadenceRecorder). */
    public boolean isTalteRix() {
        return primaryEquipment instanceof SensorSink;
    }

    public static EquipmentManager getInstance() {
        return instance;
    }

    public static EquipmentManager getUniqueInstance() {
        return instance;
    }

    public static EquipmentManager instance() {
        return instance;
    }

    /** Reads the current profile id; the equipment is connected by {@link #connectEquipment}. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        profileId = PreferencesHelper.getPreferences(this.context).getLong(PROFILE_KEY, -1);
    }

    public void initialize(Context context) {
        init(context);
    }

    public Equipment2 getPrimaryEquipment() {
        return primaryEquipment;
    }

    public Equipment2 getEquipment() {
        return primaryEquipment;
    }

    public Equipment2 getConnectedEquipment() {
        return primaryEquipment != null && primaryEquipment.isConnected() ? primaryEquipment : null;
    }

    /** Whether the primary equipment is there and connected. */
    public boolean isConnected() {
        return getConnectedEquipment() != null;
    }

    public EquipmentDao getEntryDao() {
        return JalriliaDatabase.getInstance(context).getEquipmentDao();
    }

    public JalriliaProfile getProfile() {
        return currentProfile;
    }

    public String getProfileName() {
        return currentProfile != null ? currentProfile.name : null;
    }

    /** Blank with no equipment: the TV screens show "no equipment selected" for a blank name. */
    public String getEquipmentName() {
        return primaryEntry != null ? primaryEntry.name : "";
    }

    public EquipmentEntity findCurrentEntry() {
        return primaryEntry;
    }

    public List<EquipmentEntity> getEntries() {
        return entries;
    }

    public int getDeviceCount() {
        return entries.size();
    }

    public float getTargetPower() {
        return targetPower;
    }

    public int getResistance() {
        return resistance;
    }

    public Equipment2.EquipmentType getEquipmentType() {
        if (primaryEquipment != null) return primaryEquipment.getType();
        if (primaryEntry != null) {
            for (Equipment2.EquipmentType type : Equipment2.EquipmentType.values()) {
                if (type.name().equals(primaryEntry.equipmentType)) return type;
            }
        }
        return Equipment2.EquipmentType.TYPE_NONE;
    }

    public Equipment2.EquipmentType getPrimaryEquipmentType() {
        return getEquipmentType();
    }

    /** The sport of the primary equipment's type, e.g. a treadmill gives running. */
    public String getSportName() {
        Equipment2.EquipmentType type = getEquipmentType();
        for (JalriliaSport sport : JalriliaSport.values()) {
            if (sport != JalriliaSport.ALL && sport.getEquipmentTypes().contains(type)) return sport.getValue();
        }
        return JalriliaSport.ALL.getValue();
    }

    public boolean isSpeedControlled() {
        return getEquipmentType() == Equipment2.EquipmentType.TYPE_TREADMILL;
    }

    public boolean isFixedTrainer() {
        return getEquipmentType() == Equipment2.EquipmentType.TYPE_HOME_TRAINER;
    }

    public boolean canControlSlope() {
        return primaryEquipment != null && primaryEquipment.mode == Equipment2.EquipmentMode.INTERACTIVE;
    }

    /** Whether the primary equipment takes a target speed. */
    public boolean canControlSpeed() {
        return primaryEquipment != null && primaryEquipment.supportsFeature(Equipment2.EquipmentFeature.FEATURE_SPEED);
    }

    public boolean isManualMode() {
        return manualMode;
    }

    public void enableManualMode() {
        manualMode = true;
    }

    /** The primary equipment's last power, speed and distance readings; 0 without one. */
    public float getPower() {
        return primaryEquipment != null ? primaryEquipment.power : 0f;
    }

    public float getSpeed() {
        return primaryEquipment != null ? primaryEquipment.speed : 0f;
    }

    public float getDistance() {
        return primaryEquipment != null ? primaryEquipment.distance : 0f;
    }

    public void setDistance(float distance) {
        if (primaryEquipment != null) primaryEquipment.distance = distance;
    }

    /** A training starts: the primary equipment's counters start from zero. False without one. */
    public boolean resetEquipment() {
        if (primaryEquipment == null) return false;
        primaryEquipment.resetCounters();
        return true;
    }

    public String getFeaturesJson() {
        JSONArray features = new JSONArray();
        if (primaryEquipment != null) {
            for (Equipment2.EquipmentFeature feature : primaryEquipment.features.keySet()) {
                if (primaryEquipment.features.get(feature)) features.put(feature.name());
            }
        }
        return features.toString();
    }

    /**
     * Loads the current profile and its equipment, and connects the primary equipment and each
     * additional sensor that a driver is known for.
     */
    public void connectEquipment() {
        if (profileId < 0) return;
        // The start-up screens connect on each entry: the loaded profile's drivers stay connected.
        if (currentProfile != null && currentProfile.id == profileId && primaryEquipment != null) return;
        disconnectAll();
        JalriliaDatabase database = JalriliaDatabase.getInstance(context);
        currentProfile = database.getJalriliaProfileDao().getById(profileId);
        List<EquipmentEntity> stored = new ArrayList<>();
        for (Object entry : database.getEquipmentDao().findByProfileId(profileId)) {
            if (entry instanceof EquipmentEntity) stored.add((EquipmentEntity) entry);
        }
        entries = stored;
        primaryEntry = null;
        firstEntry = secondEntry = thirdEntry = fourthEntry = null;
        for (EquipmentEntity entry : stored) {
            if (primaryEntry == null && entry.isPrimaryForProfile) primaryEntry = entry;
            else if ("heartRate".equals(entry.equipmentType)) firstEntry = entry;
            else if ("power".equals(entry.equipmentType)) thirdEntry = entry;
            else if ("footPod".equals(entry.equipmentType)) fourthEntry = entry;
            else secondEntry = entry;
        }
        primaryEquipment = connectDriver(primaryEntry);
        secondaryEquipment = connectDriver(firstEntry);
        cadenceEquipment = connectDriver(secondEntry);
        tertiaryEquipment = connectDriver(thirdEntry);
        auxiliaryEquipment = connectDriver(fourthEntry);
        ProfileStatistic statistic = ProfileStatistic.getInstance();
        statistic.secondaryActive = secondaryEquipment != null;
        statistic.cadenceActive = cadenceEquipment != null;
        statistic.tertiaryActive = tertiaryEquipment != null;
    }

    private Equipment2 connectDriver(EquipmentEntity entry) {
        Equipment2 equipment = entry != null ? createEquipment(entry) : null;
        if (equipment != null) equipment.connect();
        return equipment;
    }

    /**
     * A reading reaches the training's statistic: the primary equipment gives the speed, and the
     * heart rate, cadence and power unless an active additional sensor gives that one.
     */
    private void publish(Equipment2 equipment) {
        ProfileStatistic statistic = ProfileStatistic.getInstance();
        if (equipment == primaryEquipment) {
            lastDataTime = System.currentTimeMillis();
            statistic.speed = equipment.speed;
        }
        if (equipment == (statistic.secondaryActive ? secondaryEquipment : primaryEquipment)) statistic.heartRate = equipment.heartRate;
        if (equipment == (statistic.cadenceActive ? cadenceEquipment : primaryEquipment)) statistic.cadence = equipment.cadence;
        if (equipment == (statistic.tertiaryActive ? tertiaryEquipment : primaryEquipment)) statistic.power = equipment.power;
    }

    /**
     * Registers an additional sensor just stored for the current profile and reloads the
     * profile's equipment, so the sensor is listed and connected with the others.
     */
    public void connectDevice(EquipmentEntity entry, EquipmentConnector connector, FoundDevice device) {
        connector.registerSensor(entry, device);
        disconnectAll();
        connectEquipment();
    }

    public void disconnectAll() {
        for (Equipment2 equipment : new Equipment2[]{primaryEquipment, secondaryEquipment, cadenceEquipment, tertiaryEquipment, auxiliaryEquipment}) {
            if (equipment != null) {
                equipment.disconnect();
                equipment.release();
            }
        }
        primaryEquipment = null;
        secondaryEquipment = null;
        cadenceEquipment = null;
        tertiaryEquipment = null;
        auxiliaryEquipment = null;
    }

    public void switchProfile(SharedPreferences preferences, long id) {
        disconnectAll();
        preferences.edit().putLong(PROFILE_KEY, id).apply();
        profileId = id;
        connectEquipment();
    }

    public void clearCurrentProfile() {
        disconnectAll();
        PreferencesHelper.getPreferences(context).edit().remove(PROFILE_KEY).apply();
        profileId = -1;
        currentProfile = null;
        entries = Collections.emptyList();
        primaryEntry = null;
        firstEntry = null;
        secondEntry = null;
        thirdEntry = null;
        fourthEntry = null;
    }

    public void startPrimary() {
        if (primaryEquipment != null) primaryEquipment.connect();
    }

    /** Connects the primary equipment again, with the same driver. */
    public void restartPrimary() {
        if (primaryEquipment != null) {
            primaryEquipment.disconnect();
            primaryEquipment.connect();
        }
    }

    /** Connects the profile's equipment when there is none, or the primary again once it is lost; a live one stays. */
    public void reloadPrimary() {
        if (primaryEquipment == null) connectEquipment();
        else if (!primaryEquipment.isConnected()) restartPrimary();
    }

    public void setTargetSlope(float slope) {
        if (primaryEquipment != null) primaryEquipment.setFeatureValue(Equipment2.EquipmentFeature.FEATURE_SLOPE, slope);
    }

    /** The training's current target: a power in ERG mode, else a slope. */
    public void applyTarget(float value) {
        if (ergoMode) setTargetPower(value);
        else setTargetSlope(value);
    }

    public void setTargetPower(float power) {
        targetPower = power;
        if (primaryEquipment != null) {
            primaryEquipment.setFeatureValue(Equipment2.EquipmentFeature.FEATURE_POWER, targetPower);
        }
    }

    /** The rider's resistance step: the driver's level step (the FTMS machines add it to the grade they are sent). */
    public void increaseResistance() {
        resistance += 1;
        if (primaryEquipment != null) primaryEquipment.increaseLevel();
    }

    public void decreaseResistance() {
        resistance -= 1;
        if (primaryEquipment != null) primaryEquipment.decreaseLevel();
    }

    /** The video jumps: the equipment's session pauses until the jump ends. */
    public void onTeleportStarted() {
        if (primaryEquipment != null) primaryEquipment.pauseSession();
    }

    public void onTeleportEnded() {
        if (primaryEquipment != null) primaryEquipment.resumeSession();
    }

    /**
     * The driver of stored equipment, by its device code (deviceId): an embedded console's code, the USB console's (140),
     * or one that the compatibility check (DeviceChecker) ties to a driver by its GATT service, or
     * the fitness machines' (120, the FTMS scan's row), or a sensor's code: the product codes of BikeSensorEquipment.SensorKind and the discovery's
     * (DeviceDiscoveryListener) for a BLE sensor, stored with its serialized connection parameters,
     * and ZalreToEquipment.SensorType's id for an ANT+ one (the FE-C trainer's 11 among them), stored with its device number.
     * Other codes have no driver here, nor have the families whose vendor service the code leaves
     * blank (the console controllers of codes 40, 56 and 104, equipment5's of 69, 70, 71 and 79),
     * nor the footpods and the ANT+ heart-rate strap (code 25: no driver in fennetro).
     */
    private Equipment2 createEquipment(EquipmentEntity entry) {
        String address = entry.connectionString;
        Equipment2.EquipmentType type = Equipment2.EquipmentType.TYPE_NONE;
        for (Equipment2.EquipmentType value : Equipment2.EquipmentType.values()) {
            if (value.name().equals(entry.equipmentType)) type = value;
        }
        ConnectionParams params = sensorParams(address);
        Equipment2 equipment;
        switch (entry.deviceId) {
            case 135:
                equipment = new DalletiaBikeEquipment(context);
                break;
            case 141:
                equipment = new ValdavioEquipment(context);
                break;
            case 140:
                // The USB console that UsbDeviceScanner finds by the ids that this driver opens.
                equipment = new UsbSerialEquipment(context);
                break;
            case 68:
                equipment = new BleBike(context, address);
                break;
            case 120:
                // A fitness machine (FTMS): app/equipment/bike3's driver for its kind.
                equipment = type == Equipment2.EquipmentType.TYPE_TREADMILL ? new FtmsTreadmill(context, address)
                        : type == Equipment2.EquipmentType.TYPE_ROWING_MACHINE ? new RowingMachine(context, address)
                        : new SlopeBikeDevice(context, address);
                break;
            case 73: case 97: case 103:
                equipment = new TrainerDevice(context, address);
                break;
            case 38: case 55: case 57: case 90: case 93:
                equipment = type == Equipment2.EquipmentType.TYPE_ELLIPTICAL
                        ? new app.bluetooth4.EllipticalBleDevice(context, address)
                        : new app.bluetooth4.IconsBikeDevice(context, address);
                break;
            case 0: case 67: case 81:
                equipment = params == null ? null : new KickrBikeEquipment(context, params);
                break;
            case 1: case 3: case 37: case 53:
                equipment = params == null ? null : new SpeedCadenceEquipment(context, params,
                        entry.deviceId == 3 ? MeasureMode.CADENCE : MeasureMode.SPEED);
                break;
            case 2:
                equipment = params == null ? null : new HeartrateEquipment(context, params);
                break;
            case 14:
                equipment = params == null ? null : new FenneTroEquipment(context, params);
                break;
            case 15:
                equipment = address != null && address.matches("\\d+") ? new PowerEquipment(context, Integer.parseInt(address)) : null;
                break;
            case 11:
                equipment = address != null && address.matches("\\d+") ? new FitnessEquipmentDevice(context, Integer.parseInt(address)) : null;
                break;
            case 12: case 13:
                equipment = address != null && address.matches("\\d+") ? new BikeCadenceEquipment(context, Integer.parseInt(address), false, entry.deviceId == 13) : null;
                break;
            case 54:
                equipment = address != null && address.matches("\\d+") ? new BikeSensorDevice(context, Integer.parseInt(address)) : null;
                break;
            default:
                equipment = null;
        }
        if (equipment != null) {
            equipment.listeners.add(new Equipment2.Listener() {
                @Override public void onConnected(Equipment2 e) { }
                @Override public void onDisconnected(Equipment2 e) { }
                @Override public void onDataChanged(Equipment2 e) { publish(e); }
                @Override public void onSessionChanged(Equipment2 e) { }
            });
            equipment.name = entry.name;
            equipment.address = address;
            if (type != Equipment2.EquipmentType.TYPE_NONE) equipment.setType(type);
        }
        return equipment;
    }

    /** A BLE sensor's connection parameters, as its discovery serialized them; null for any other address. */
    private static ConnectionParams sensorParams(String address) {
        return address != null && address.startsWith("{") ? ConnectionParams.deserialize(address) : null;
    }
}
