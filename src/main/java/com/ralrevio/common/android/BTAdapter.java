/*
 * Forwards each call to one platform BluetoothAdapter, and instances come only from
 * getDefaultAdapter, so callers check for null there. The MissingPermission lint is silenced for
 * the class, so callers must hold the Bluetooth permissions that each forwarded call needs.
 */
package com.ralrevio.common.android;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;

/**
 * Wraps the default BluetoothAdapter.
 */
@SuppressLint("MissingPermission")
public class BTAdapter {

	/**
	 * Never null, since the constructor is private and its one caller passes only a non-null
	 * adapter.
	 */
	private final BluetoothAdapter mAdapter;

	private BTAdapter(BluetoothAdapter adapter) {
		mAdapter = adapter;
	}

	/** @return the default adapter, or null when the device has no Bluetooth. */
	public static BTAdapter getDefaultAdapter() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null ? new BTAdapter(adapter) : null;
	}

	public boolean isEnabled() {
		return mAdapter.isEnabled();
	}

	public boolean enable() {
		return mAdapter.enable();
	}

	public boolean disable() {
		return mAdapter.disable();
	}

	public BluetoothDevice getRemoteDevice(String address) {
		return mAdapter.getRemoteDevice(address);
	}

	public BluetoothLeScanner getBluetoothLeScanner() {
		return mAdapter.getBluetoothLeScanner();
	}

	/**
	 * This is the platform's deprecated scan API. Pass the same callback object to stopLeScan to
	 * end the scan.
	 */
	@SuppressWarnings("deprecation")
	public boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
		return mAdapter.startLeScan(callback);
	}

	@SuppressWarnings("deprecation")
	public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
		mAdapter.stopLeScan(callback);
	}
}
