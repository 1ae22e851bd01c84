package com.google.android.gms.internal.measurement;

/** GATT results of a bound BLE device. */
public interface GattResultCallback {
}
