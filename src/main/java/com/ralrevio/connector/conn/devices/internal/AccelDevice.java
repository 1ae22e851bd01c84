/*
 * Feeds the device's default accelerometer into an AccelHelper. init looks up the sensor, passes
 * the helper to registerHelper, then registers a listener at the sample period taken from
 * AccelConnectionParams. Each reading goes to the helper twice over: raw, and with a low-pass
 * gravity estimate subtracted, along with the event timestamp. disconnect unregisters the
 * listener, and capabilities the helper reports are forwarded to the BaseDevice observer.
 */
package com.ralrevio.connector.conn.devices.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.AccelHelper;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.connections.params.AccelConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

public class AccelDevice extends BaseDevice implements CharacteristicHelper.Observer {

	private static final Logger        LOGGER          = new Logger("AccelDevice");

	private final AccelHelper          mHelper;

	/**
	 * The gravity array belongs to this single listener instance, so the estimate starts at zero
	 * at construction and carries over across a disconnect and a later init.
	 */
	private final SensorEventListener  mSensorEventListener = new SensorEventListener() {
		
		// Low-pass filtered gravity estimate
		final float[] gravity = new float[3];

		@Override
		public void onSensorChanged(SensorEvent event) {
			final float alpha = 0.8f;

			// Each axis keeps 80% of the old estimate and adds 20% of the new reading: from zero
			// with a steady 9.8, the first event gives gravity 1.96 and a linear value of 7.84,
			// moving toward 9.8 and 0 over later events.
			gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
			gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
			gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

			// The values are copied into new arrays, so the helper never holds the event's own
			// array.
			mHelper.onAccelerometerChanged(new float[] { event.values[0], event.values[1], event.values[2] },
					new float[] { event.values[0] - gravity[0], event.values[1] - gravity[1],
							event.values[2] - gravity[2] }, event.timestamp);

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public AccelDevice(Context context, AccelConnectionParams connectionParams, BaseDevice.Observer observer) {
		super(context, connectionParams, observer);
		mHelper = new AccelHelper(this);
	}

	@Override
	public Logger L() {
		return LOGGER;
	}

	@Override
	public void disconnect() {
		LOGGER.i("disconnect");

		final SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		sensorManager.unregisterListener(mSensorEventListener);
	}

	@Override
	public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
		// Always CONNECTED, because a built-in sensor has no link to lose; isConnected derives its
		// answer from this.
		return HardwareConnectorEnums.SensorConnectionState.CONNECTED;
	}

	@Override
	public void init() {
		final SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);

		// A missing SensorManager or accelerometer throws AssertionError, so init never returns
		// normally without a sensor.
		if (sensorManager == null)
			throw new AssertionError();

		final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null)
			throw new AssertionError();

		// registerHelper runs before the listener is registered, so this step is complete before
		// the first reading can arrive.
		registerHelper(mHelper);

		// The cast relies on the params handed to the constructor, which are typed
		// AccelConnectionParams.
		AccelConnectionParams accelConnectionParams = (AccelConnectionParams) getConnectionParams();
		sensorManager.registerListener(mSensorEventListener, accelerometer, accelConnectionParams.getSamplePeriod());
	}

	@Override
	public boolean isConnected() {
		return getConnectionState().isConnected();
	}

	@Override
	public void onNewCapabilityDetected(Capability.CapabilityType capabilityType) {
		getObserver().onNewCapabilityDetected(this, capabilityType);
	}

}
