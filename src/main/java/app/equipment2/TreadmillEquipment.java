/*
 * Drives a treadmill console. Incline targets are clamped to 0..15 and target speeds to 0..10
 * before going to the connection, and sessions need an explicit start command. Before each sample
 * reaches the base onData, the console speed is stored in km/h, so the base handler adds it to
 * distance per sample and publishes distance as a float through publishTreadmillData.
 */
package app.equipment2;

import com.jalrilia.metric.UnitType;

import checksum.UnitFormatter;
import console.ConsoleConnection;
import console.ConsoleData;
import console.ConsoleDataHandler;

public final class TreadmillEquipment extends ExerciseEquipment {
    public TreadmillEquipment(String name) {
        super(name);
        initFeatures();
    }

    /**
     * Features and needsStartCommand stay unset unless initFeatures is called, as
     * EquipmentDetector does.
     */
    public TreadmillEquipment(String name, ConsoleConnection connection) {
        super(name, connection);
    }

    @Override
    public final void startSession() {
        super.startSession();
    }

    @Override
    public final void setFeatureValue(EquipmentFeature feature, float value) {
        super.setFeatureValue(feature, value);
        switch (feature) {
            case FEATURE_SPEED:
                // Speed is forwarded only when equipmentType is not TYPE_TREADMILL and lastSpeed
                // differs from targetSpeed. The case then falls through into the empty default.
                if (this.equipmentType != EquipmentType2.TYPE_TREADMILL && this.lastSpeed != this.targetSpeed) {
                    double v = this.targetSpeed;
                    if (v < 0.0) {
                        v = 0.0;
                    }
                    // Example: a target of 12.5 sends 10.0, and -1 sends 0.0.
                    if (v > 10.0) {
                        v = 10.0;
                    }
                    this.connection.setSpeed(v);
                }
            default:
        }
    }

    @Override
    public final void setResistance(float resistance) {
        this.connection.setLevel((byte) resistance);
    }

    @Override
    public final void applyResistance() {
        float resistance = this.targetSlope;
        double v = resistance;
        if (v < 0.0) {
            v = 0.0;
        }
        if (v > 15.0) {
            v = 15.0;
        }

        // The change check uses the unclamped target with its fraction dropped. Example: with
        // targetSlope 18.7, iRes is 18, so an incline of 18 skips the write; otherwise 15 is sent.
        int iRes = (int) resistance;
        if (iRes == connection.incline) {
            return;
        }

        connection.setLevel((byte) v);
    }
    
    @Override
    public final void sendStartCommand() {
        ConsoleConnection connection = this.connection;
        // A fixed four-byte command; state 2 is set right after it is written.
        byte[] setStartMode = {85, 10, 1, 2};
        connection.write(setStartMode);
        connection.state = 2;

        ConsoleDataHandler dataHandler = connection.dataHandler;
        ConsoleConnection handlerConnection = dataHandler.connection;
        // The handler restarts from the connection's current speed, level and incline, and its
        // distance and calorie totals are zeroed.
        dataHandler.setInitialValues(handlerConnection.speed, handlerConnection.level, handlerConnection.incline);
        dataHandler.totalDistance = 0.0;
        dataHandler.totalCalories = 0.0;
    }

    public final void initFeatures() {
        this.equipmentType = EquipmentType2.TYPE_TREADMILL;
        this.controlFeatures.put(EquipmentFeature.FEATURE_SLOPE, true);
        this.controlFeatures.put(EquipmentFeature.FEATURE_SPEED, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_CALORIE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_DISTANCE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_HEART_RATE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_SLOPE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_SPEED, true);
        // Makes startSession call requestStart.
        this.needsStartCommand = true;
    }

    @Override
    public final void onData(ConsoleData sample) {
        // Keep the console speed for the per-sample distance
        if (dataFeatures.get(EquipmentFeature.FEATURE_DISTANCE)) {
            double currentSpeedKmh;

            if (this.imperial) {
                UnitType unit = UnitFormatter.distanceUnit;
                currentSpeedKmh = sample.speed * 1.609344;
            } else {
                currentSpeedKmh = sample.speed;
            }

            // Stored even when the speed feature is off, because base onData adds this.speed to
            // distance on every sample.
            speed = currentSpeedKmh;
        }

        // Runs after this.speed is set, so the distance added by the current sample uses this
        // sample's speed.
        super.onData(sample);
    }
}
