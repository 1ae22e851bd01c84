// Stand-in for the ANT+ radio and the sensors in range, which the plugin library reaches on a
// device (there is none here): the simulated airspace behind the stand-in plugin channels and
// searches. Each sensor broadcasts every PERIOD_MS on the main looper while a channel is open to it;
// its revolutions and accumulated power follow from its power, cadence and speed over time.
package com.dsi.ant.plugins.antplus.pccbase;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AntPlusRadio {
    public static final long PERIOD_MS = 250;
    /** The wheel of the simulated speed sensors, in metres. */
    public static final double WHEEL_METERS = 2.096;

    public static final class Sensor {
        public final DeviceType type;
        public final int deviceNumber;
        /** Watts, revolutions a minute, metres a second, beats a minute. */
        public volatile float power, cadence, speed, heartRate;
        /** The grade (%) a trainer was last set to brake at (its track resistance). */
        public volatile float grade;

        long eventCount = -1;
        long lastMillis = -1;
        double crankRevolutions, wheelRevolutions, accumulatedPower;
        final List<AntPluginPcc> channels = new CopyOnWriteArrayList<>();
        private final Runnable broadcast = this::broadcast;
        private Handler handler;

        Sensor(DeviceType type, int deviceNumber, float power, float cadence, float speed, float heartRate) {
            this.type = type;
            this.deviceNumber = deviceNumber;
            this.power = power;
            this.cadence = cadence;
            this.speed = speed;
            this.heartRate = heartRate;
        }

        public String getDisplayName() {
            return type + " " + deviceNumber;
        }

        /** Moves the counters on to [now] (uptime ms); a broadcast counts one event. */
        void advance(long now) {
            if (lastMillis >= 0) {
                double seconds = (now - lastMillis) / 1000.0;
                crankRevolutions += cadence / 60.0 * seconds;
                wheelRevolutions += speed / WHEEL_METERS * seconds;
                accumulatedPower += power * seconds;
            }
            lastMillis = now;
            eventCount++;
        }

        public long getEventCount() {
            return eventCount;
        }

        /** Joules since the channel opened. */
        public long getAccumulatedPower() {
            return (long) accumulatedPower;
        }

        public long getCrankRevolutions() {
            return (long) crankRevolutions;
        }

        public long getWheelRevolutions() {
            return (long) wheelRevolutions;
        }

        /** The time (s) of the last whole crank revolution. */
        public double getLastCrankEventSeconds() {
            return lastEventSeconds(crankRevolutions, cadence / 60.0);
        }

        /** The time (s) of the last whole wheel revolution. */
        public double getLastWheelEventSeconds() {
            return lastEventSeconds(wheelRevolutions, speed / WHEEL_METERS);
        }

        private double lastEventSeconds(double revolutions, double perSecond) {
            double fraction = revolutions - Math.floor(revolutions);
            return lastMillis / 1000.0 - (perSecond > 0 ? fraction / perSecond : 0);
        }

        /** One broadcast chain a sensor, on the current main looper. */
        void attach(AntPluginPcc channel) {
            channels.add(channel);
            if (handler == null || handler.getLooper() != Looper.getMainLooper()) handler = new Handler(Looper.getMainLooper());
            handler.removeCallbacks(broadcast);
            handler.postDelayed(broadcast, PERIOD_MS);
        }

        private void broadcast() {
            if (channels.isEmpty()) return;
            long now = SystemClock.uptimeMillis();
            advance(now);
            for (AntPluginPcc channel : channels) channel.onBroadcast(now);
            handler.postDelayed(broadcast, PERIOD_MS);
        }
    }

    /** The sensors in range: a power meter, a speed-and-cadence, a cadence, a speed sensor, a heart-rate strap and a trainer. */
    public static final List<Sensor> sensors = new CopyOnWriteArrayList<>();

    static {
        add(DeviceType.BIKE_POWER, 10101, 180, 85, 0, 0);
        add(DeviceType.BIKE_SPDCAD, 10102, 0, 85, 8.5f, 0);
        add(DeviceType.BIKE_CADENCE, 10103, 0, 85, 0, 0);
        add(DeviceType.BIKE_SPD, 10104, 0, 0, 8.5f, 0);
        add(DeviceType.HEARTRATE, 10105, 0, 0, 0, 128);
        add(DeviceType.FITNESS_EQUIPMENT, 10106, 160, 80, 8f, 0);
    }

    private AntPlusRadio() {
    }

    public static Sensor add(DeviceType type, int deviceNumber, float power, float cadence, float speed, float heartRate) {
        Sensor sensor = new Sensor(type, deviceNumber, power, cadence, speed, heartRate);
        sensors.add(sensor);
        return sensor;
    }

    /** The sensor goes out of range: its channels go DEAD. */
    public static void remove(Sensor sensor) {
        sensors.remove(sensor);
        for (AntPluginPcc channel : sensor.channels) channel.setState(DeviceState.DEAD);
        sensor.channels.clear();
    }

    /** A combined speed-and-cadence sensor also answers a speed or a cadence request. */
    static Sensor find(DeviceType type, int deviceNumber) {
        for (Sensor sensor : sensors) {
            boolean typeMatches = sensor.type == type
                    || (sensor.type == DeviceType.BIKE_SPDCAD && (type == DeviceType.BIKE_SPD || type == DeviceType.BIKE_CADENCE));
            if (typeMatches && (deviceNumber == 0 || sensor.deviceNumber == deviceNumber)) return sensor;
        }
        return null;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
