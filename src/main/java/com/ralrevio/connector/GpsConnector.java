/*
 * Turns GPS location fixes into the latest speed sample. start registers this object for GPS
 * updates delivered on the main looper; onLocationChanged replaces one snapshot holding the fix's
 * speed, converted from metres per second, and its time; getSpeedData hands that snapshot to
 * readers on any thread. stop unregisters and drops the manager, so a second stop does nothing,
 * and the last snapshot stays readable afterwards.
 */
package com.ralrevio.connector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.SpeedProvider;

/**
 * The phone's GPS as a SpeedProvider: the speed of the latest location fix.
 */
public class GpsConnector implements SpeedProvider, LocationListener {

    private static final Logger L = new Logger("GpsConnector");

    private LocationManager mLocationManager;

    /**
     * Replaced whole and never changed in place, so the volatile write gives other threads a
     * matching speed and time pair; null until the first fix that has a speed.
     */
    private volatile Data mSpeedData;

    /** Starts location updates; without the location permission it logs and gives no speed. */
    @SuppressLint("MissingPermission")
    public void start(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Asks for fixes at least 1000 ms apart with no minimum distance, so a standing rider
            // still gets updates; callbacks run on the main looper whatever thread calls start.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            L.e("start", e);
        }
    }

    public void stop() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
            mLocationManager = null;
        }
    }

    @Override
    public Data getSpeedData() {
        return mSpeedData;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix without speed leaves the previous sample in place rather than clearing it.
        if (!location.hasSpeed()) {
            return;
        }
        final Speed speed = Speed.fromMps(location.getSpeed());
        final long timeMs = location.getTime();
        mSpeedData = new Data() {
            @Override
            public Speed getSpeed() {
                return speed;
            }

            @Override
            public long getTimeMs() {
                return timeMs;
            }
        };
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
