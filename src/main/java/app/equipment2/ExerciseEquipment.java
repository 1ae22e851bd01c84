/*
 * Base class for consoles reached through a ConsoleConnection: each instance registers itself as a
 * listener and handles the connection's callbacks. connect() calls connection.connect(address). A
 * failure, or a connect report in state 1, schedules another attempt five seconds later, while a
 * good connection sends user data one second later via ReconnectTask. autoReconnect is set by
 * startSession and onStarted and cleared by onStopped, onFinished and disconnect, and it decides
 * whether a dropped connection is retried. onData turns each ConsoleData sample into calories,
 * distance, slope, heart rate, cadence, speed and power, gated by the dataFeatures flags, and
 * publishes them.
 */
package app.equipment2;

import android.util.Log;

import com.jalrilia.equipment.Equipment2;
import com.jalrilia.metric.UnitType;

import bluetooth.BluetoothChatService;
import checksum.UnitFormatter;
import console.ConsoleConnection;
import console.ConsoleData;
import console.ConsoleListener;
import console.UserDataThread;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class ExerciseEquipment extends Equipment2 implements ConsoleListener {

    // --- Fields ---
    public ConsoleConnection connection = null;
    /**
     * Passed to connection.connect; holds the name given to the constructor.
     */
    public String address = "";
    /**
     * Set on each good connection from connection.unitSystem; when true, sample speeds are
     * multiplied by 1.609344 (miles per hour to km/h).
     */
    public boolean imperial = false;
    /**
     * Last accepted power reading, reused when a sample reports more than 1000; it starts at -1.
     */
    public short lastPower = -1;
    /**
     * System.nanoTime() of the previous sample, or -1 when the next sample must not add distance.
     */
    public long lastSampleTime = -1L;
    /**
     * Whole seconds from System.nanoTime() at the last sample with nonzero power.
     */
    public long lastNonZeroTime = -1L;

    /**
     * Metres; the integer part is published for non-treadmill types.
     */
    public double distance = 0.0;
    /**
     * In km/h; TreadmillEquipment.onData stores it before the base processing, and every sample
     * adds it to distance as metres per second.
     */
    public double speed = 0.0;
    public float slope;

    private final ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1);
            
            // Default Constructor
    public ExerciseEquipment(String name) {
        // Each instance built this way gets its own new ConsoleConnection.
        this(name, new ConsoleConnection());
    }

    // Constructor with Connection
    public ExerciseEquipment(String name, ConsoleConnection connection) {
        this.address = name;
        this.connection = connection;

        // Connect self to the connection listener list
        if (connection.listeners != null) {
            connection.listeners.add(this);
            // The data handler is pointed here too, so decoded samples arrive at onData.
            connection.dataHandler.listener = this;
        }

        // No reconnect until a session starts; customProtocol is set to true for every subclass.
        this.autoReconnect = false;
        this.customProtocol = true;
    }
    
    /**
     * Each call starts a new UserDataThread with the current weight, sex, age and height values.
     */
    public final void startConnection() {
        new UserDataThread(
                this.connection,
                this.userWeight,
                this.userIsMale,
                this.userAge,
                this.userHeight).start();
    }

    // --- Abstract method for subclasses ---
    public abstract void applyResistance();

    // --- Common logic from Equipment2 parent and ConsoleListener interface ---

    @Override
    public void setFeatureValue(EquipmentFeature feature, float value) {
        super.setFeatureValue(feature, value);
        // Changes to the feature at ordinal 5 are sent to the console
        if (feature.ordinal() == 5) {
            // Subclasses compute and send a console level here, usually only when it changes.
            applyResistance();
        }
    }
    
    @Override
    public void sendStartCommand() {
        // No start command by default
    }

    @Override
    public final void onStarted() {
        notifyStarted();
        this.autoReconnect = true;
    }

    @Override
    public final void onStopped() {
        notifyStopped();
        // With autoReconnect false, a disconnect after a stop is not retried.
        this.autoReconnect = false;
    }

    @Override
    public final void onFinished() {
        notifyFinished();
        this.autoReconnect = false;
        // Sends the user data again after a finished workout, while the connection is kept.
        startConnection();
    }

    @Override
    public final void onDisconnected() {
        notifyDisconnected();
        if (this.autoReconnect) {
            // Retries connect five seconds later, each time on a new Timer, but only while a
            // session is running.
            new Timer().schedule(new TimerTask() {
                @Override
                public final void run() {
                    ExerciseEquipment.this.connect();
                }
            }, 5000);
        }
    }

    @Override
    public final void onReset() {
        notifyReset();
        this.distance = 0.0;
        // -1 keeps the next sample from adding distance across the time since the last one.
        this.lastSampleTime = -1;
    }

    @Override
    public final void onConnectionFailed() {
        notifyConnectionFailed();
        // Retries whether or not autoReconnect is set. A connect that throws lands here again, so
        // attempts repeat every five seconds until one gets through.
        new Timer().schedule(new TimerTask() {
            @Override
            public final void run() {
                ExerciseEquipment.this.connect();
            }
        }, 5000);
    }
    
	@Override
	public void startSession() {
		// Setting autoReconnect first means a drop during the start request is retried;
		// requestStart is called only for types that set needsStartCommand.
		autoReconnect = true;
		if (needsStartCommand)
			requestStart();
	}

	@Override
	public final void connect() {
		try {
            connection.connect(address);
		} catch (Exception e) {
			onConnectionFailed();
		}
	}

	@Override
	public final void disconnect() {
		// Cleared first so the disconnect callbacks that follow do not schedule a reconnect.
		autoReconnect = false;
        if (this.connection.listeners != null) {
            this.connection.listeners.remove(this);
        }
        ConsoleConnection connection = this.connection;
        BluetoothChatService service = connection.bluetoothService;
        if (service != null) {
            // All three Bluetooth threads are cancelled and cleared under the service's lock, then
            // the service state is set to 0.
            synchronized (service) {
                if (service.connectThread != null) {
                    service.connectThread.cancel();
                    service.connectThread = null;
                }
                if (service.connectedThread != null) {
                    service.connectedThread.cancel();
                    service.connectedThread = null;
                }
                if (service.acceptThread != null) {
                    try {
                        service.acceptThread.serverSocket.close();
                    } catch (IOException e) {
                        Log.e("BluetoothChatService", "close() of server failed", e);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    service.acceptThread = null;
                }
                service.setState(0);
            }
        }
        // State 1 is the value that makes onConnected schedule a ConnectTask instead of reporting
        // a connection.
        connection.state = 1;
	}

	@Override
	public final void pause() {
	}

	@Override
	public final void resetDistance() {
		this.distance = 0.0;
		// -1 also drops the time reference, so the next sample starts integrating afresh.
		this.lastSampleTime = -1;
	}

	@Override
	public final void resume() {
	}

    // After a connection, send the user data a second later; otherwise retry the connection
    @Override
    public void onConnected() {
        // State 1 counts as not connected, and the code retries in five seconds; any other state
        // counts as a real connection.
        if (connection.state != 1) {
            imperial = (connection.unitSystem != 0);
            notifyConnected();
			new Timer().schedule(new ReconnectTask(this), 1000L);
        } else {
			new Timer().schedule(new ConnectTask(this), 5000L);
        }
    }

    // Base handling of a data sample; subclasses may extend it

    @Override
    public void onData(ConsoleData sample) {
        // Whole seconds, compared with lastNonZeroTime; lastSampleTime, by contrast, is kept in
        // nanoseconds.
        long currentTime = System.nanoTime() / 1000_000_000L;
        idle = false;

        // For non-treadmill types, a zero-power sample marks the equipment idle whenever the
        // current second is not before the last nonzero-power second.
        if (sample.power != 0) {
            this.lastNonZeroTime = currentTime;
        } else if (currentTime >= this.lastNonZeroTime && this.equipmentType != EquipmentType2.TYPE_TREADMILL) {
            idle = true;
        }

        // Calories: only processed when FEATURE_CALORIE is enabled
        short calories = -1;
        // -1 means not reported, both here and for heart rate, cadence, speed and power.
        if (dataFeatures.get(EquipmentFeature.FEATURE_CALORIE)) {
            calories = sample.calories;
        }

        // Distance integration: computed from speed when FEATURE_DISTANCE enabled and current equipment type is not treadmill
        if (dataFeatures.get(EquipmentFeature.FEATURE_DISTANCE) && this.equipmentType != EquipmentType2.TYPE_TREADMILL) {
            double currentSpeedKmh = sample.speed;

            if (this.imperial) {
                UnitType unit = UnitFormatter.distanceUnit;
                currentSpeedKmh *= 1.609344;
            }

            // Example: 18 km/h is 5 m/s, so a sample 0.5 s after the previous one adds 2.5 m. A
            // gap of 2 s or more adds nothing.
            if (this.lastSampleTime != -1) {
                double dt = (System.nanoTime() - this.lastSampleTime) / 1_000_000_000.0;
                // Skip gaps of two seconds or more
                if (dt < 2.0) {
                    this.distance += (currentSpeedKmh * 1000.0 / 3600.0) * dt;
                }
            }
        }

        // Updated on every sample, including treadmill samples and samples where distance is off,
        // so dt is always measured from the previous sample.
        this.lastSampleTime = System.nanoTime();

        // Apply slope if supported
        if (dataFeatures.get(EquipmentFeature.FEATURE_SLOPE)) {
            this.slope = sample.slope;
        }

        // Heart rate, cadence processed when the feature flags enabled
        int heartRate = -1;
        if (dataFeatures.get(EquipmentFeature.FEATURE_HEART_RATE)) {
            heartRate = sample.heartRate;
        }
        int cadence = -1;
        if (dataFeatures.get(EquipmentFeature.FEATURE_CADENCE)) {
            cadence = sample.cadence;
        }
        float speed = -1.0f;
        if (dataFeatures.get(EquipmentFeature.FEATURE_SPEED)) {
            double currentSpeedKmh = sample.speed;

            // The speed published here is in km/h; imperial readings are converted first.
            if (this.imperial) {
                UnitType unit = UnitFormatter.distanceUnit;
                currentSpeedKmh *= 1.609344;
            }

            speed = (float) currentSpeedKmh;
        }

        // Add the stored speed converted to metres per second
        this.distance += (double) (this.speed * 1000.0 / 3600.0);

        // Power readings above 1000 fall back to the last value
        short power = -1;
        // Example: readings of 250 and then 1200 publish 250 twice. If the first reading is above
        // 1000, -1 is published.
        if (dataFeatures.get(EquipmentFeature.FEATURE_POWER)) {
            power = sample.power;
            if (power > 1000) {
                power = lastPower;
            }
            lastPower = power;
        }

        // For treadmill type, publish the distance as float
        if (this.equipmentType == EquipmentType2.TYPE_TREADMILL) {
            // The treadmill path publishes the distance as a float and sends -1 where the other
            // path sends power.
            publishTreadmillData(calories, (float) this.distance, this.slope, heartRate, speed, -1);
        } else {
            // The int cast truncates, so 12.9 m is published as 12.
            publishData(calories, (int) this.distance, this.slope, heartRate, cadence, speed, power);
        }
    }
}
