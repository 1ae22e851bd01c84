/*
 * Reads the built-in pressure sensor and passes each hPa value and its timestamp to a BaromHelper.
 * Every value is also written to a DataLogger. init registers the helper and then the listener at
 * the sample period from BaromConnectionParams. A missing sensor service or pressure sensor is
 * reported through Logger.assert_ rather than thrown. disconnect stops the listener and releases
 * the DataLogger, and capability reports are forwarded to the BaseDevice observer.
 */
package com.ralrevio.connector.conn.devices.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ralrevio.common.log.DataLogger;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.BaromHelper;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.connections.params.BaromConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

public class BaromDevice extends BaseDevice implements CharacteristicHelper.Observer {

	private static final Logger       LOGGER            = new Logger("BaromDevice");

	/**
	 * Registered when the device is constructed, with columns time and hPa; it is released only in
	 * disconnect.
	 */
	private final DataLogger          dataLogger          = DataLogger.register("BaromDevice", "time", "hPa");

	private final BaromHelper         mHelper;

	private final SensorEventListener mSensorEventListener = new SensorEventListener() {
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Null or empty events are dropped, so values[0] is only read when at least one value
			// exists.
			if (event == null || event.values == null || event.values.length == 0)
				return;

			final float pressureHPa = event.values[0];

			// The value is logged before the helper sees it, using the sensor's own event
			// timestamp.
			dataLogger.write(event.timestamp, pressureHPa);

			mHelper.onPressureChanged(pressureHPa, event.timestamp);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public BaromDevice(Context context, BaromConnectionParams connectionParams, BaseDevice.Observer observer) {
		super(context, connectionParams, observer);
		mHelper = new BaromHelper(this);
	}

	@Override
	public Logger L() {
		return LOGGER;
	}

	@Override
	public void disconnect() {
		LOGGER.i("disconnect");

		final SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);

		if (sensorManager != null)
			sensorManager.unregisterListener(mSensorEventListener);
		
		// The logger is unregistered even when no SensorManager was found.
		DataLogger.unregister(dataLogger);
	}

	@Override
	public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
		// Always CONNECTED, since there is no link to drop; isConnected derives from it.
		return HardwareConnectorEnums.SensorConnectionState.CONNECTED;
	}

	@Override
	public void init() {
		final SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);

		// With no SensorManager, init logs and returns before registerHelper, so the helper is
		// never registered.
		if (sensorManager == null) {
			Logger.assert_("No SensorManager");
			return;
		}

		registerHelper(mHelper);

		final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		
		// With no pressure sensor, the helper stays registered but no readings ever reach it.
		if (sensor != null) {
			BaromConnectionParams baromConnectionParams = (BaromConnectionParams) getConnectionParams();
			sensorManager.registerListener(mSensorEventListener, sensor, baromConnectionParams.getSamplePeriod());
		} else {
			Logger.assert_("No pressure sensor");
		}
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
