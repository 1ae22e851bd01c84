/*
 * Wraps one Android partial wake lock that is created lazily on the first successful acquire and
 * then reused for the life of this object. acquire, release and isHeld each synchronize on the
 * same holder, and the boolean acquire overload calls them while already holding that monitor,
 * which Java's reentrant locks allow. Acquiring only when the lock is not held keeps at most one
 * acquisition outstanding on the default reference-counted wake lock. As a result, a single
 * release frees it.
 */
package com.ralrevio.connector.util;

import android.content.Context;
import android.os.PowerManager;

import com.ralrevio.common.log.Log;

/**
 * You MUST have <uses-permission android:name="android.permission.WAKE_LOCK" /> in your Android Manifest.
 * 
 */
public class PowerPartialWakeLock {
    
    //******************************************************
    // Members
    //******************************************************
    
    private final String mTag;
    private final String mName;
    
    /**
     * All access to the wake lock goes through blocks synchronized on this holder, so creation,
     * acquire and release cannot interleave.
     */
    private final MustLock lock = new MustLock();
    
    private static class MustLock {
        PowerManager.WakeLock wakeLock;
    }

    //******************************************************
    // Construction
    //******************************************************

    /**
     * @param name will be prepended with "PowerPartialWakeLock-"
     */
    public PowerPartialWakeLock(String name) {
        mName = name;
        mTag = "PowerPartialWakeLock-" + name;
    }

    //******************************************************
    // Acquire, Release
    //******************************************************

    public boolean acquire(Context context) {
        synchronized (lock) {
            // Creation happens once. If the PowerManager is missing, nothing is stored, so a later
            // call retries creation.
            if (lock.wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager == null) {
                    Log.e(mTag, "acquire no PowerManager");
                    return false;
                }
                
                lock.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, mName);
                
                if (lock.wakeLock == null) {
                    Log.e(mTag, "acquire newWakeLock FAILED");
                    return false;
                }
            }
            
            // Skipping acquire when already held keeps the reference count at one, so repeated
            // acquire calls never need matching releases.
            if (lock.wakeLock.isHeld()) {
                Log.v(mTag, "acquire already acquired");
                return true;
            } else {
                Log.i(mTag, "acquire");
                lock.wakeLock.acquire();
                return true;
            }
        }
    }

    public void release() {
        synchronized (lock) {
            if (lock.wakeLock == null) {
                Log.w(mTag, "release never acquired");
                return;
            }
            
            // Returns quietly when not held, so release can be called repeatedly without releasing
            // a lock that is not held.
            if (lock.wakeLock != null && (!lock.wakeLock.isHeld())) {
                Log.v(mTag, "release already released");
                return;
            }
            
            Log.i(mTag, "release");
            lock.wakeLock.release();
        }
    }

    public boolean isHeld() {
        synchronized (lock) {
            if (lock.wakeLock == null) 
                return false;
            
            return lock.wakeLock.isHeld();
        }
    }

    public void acquire(Context context, boolean partialWakeLock) {
        synchronized (lock) {
            // Acts only when the current state differs from the requested one. For example, false
            // while held calls release, and true while held does nothing.
            if (isHeld() == partialWakeLock) {
                Log.v(mTag, "acquire", partialWakeLock, "nothing to do");
            } else {
                if (partialWakeLock) {
                    acquire(context);
                } else {
                    release();
                }
            }
        }
    }
}
