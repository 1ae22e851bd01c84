/*
 * Restarts the Bluetooth adapter to drop connected peripherals. toggleOffOn registers a receiver
 * for adapter state broadcasts and disables the adapter, and the receiver enables it again
 * mToggleDelayMs after STATE_OFF arrives. On STATE_ON the receiver clears the toggling flag and
 * unregisters itself, which ends the cycle. The flag, held and guarded by the MustLock object,
 * makes a second toggle fail while one is in progress. The int overload runs the same toggle later
 * on the main handler.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralrevio.common.android.BTAdapter;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;

/**
 * Uses BT adapter toggling (ON <-->OFF) to disconnect BTLE peripherals that could be stuck in an unresponsive state.
 */
public class BTLEToggler {
    
    private final Logger L;

    /**
     * Lock object and holder of the isToggling flag. Every read or write of the flag happens under
     * synchronized(ML), because toggleOffOn and the receiver can run on different threads.
     */
    private final MustLock ML = new MustLock();

    /**
     * Main-thread handler, used both for the delayed toggle and for the wait before the adapter is
     * enabled again.
     */
    private final Handler mHandler = Handler.main("BTLEToggler");

    private Context mContext;

    private final int mToggleDelayMs;

    /**
     * Constructor.
     * 
     * @param context
     * @param toggleDelayMs defines how long the bluetooth adapter stays off during toggling
     */
    public BTLEToggler(Context context, int toggleDelayMs) {
        this(context, toggleDelayMs, "BTLEToggler");
    }

    /**
     * Constructor.
     * 
     * @param context
     * @param toggleDelayMs defines how long the bluetooth adapter stays off during toggling
     */
    public BTLEToggler(Context context, int toggleDelayMs, String logTag) {
        mContext = context;
        mToggleDelayMs = toggleDelayMs;
        L = new Logger(logTag);
    }

    /**
     * Toggle the bluetooth adapter (OFF -> ON with mToggleDelayMs ms between).
     * 
     * @return true if successful
     */
    public boolean toggleOffOn() {
        L.i("toggle");
        // Returns false without touching the adapter if a toggle is already in progress or if
        // Bluetooth is off.
        synchronized (ML) {
            if (ML.isToggling) {
                L.e("toggle called whilst already toggling");
                return false;
            }

            BTAdapter btAdapter = BTAdapter.getDefaultAdapter();

            if (!btAdapter.isEnabled()) {
                L.e("toggle called whilst BT is off");
                return false;
            }

            // The receiver is registered before disable is called, so the STATE_OFF broadcast
            // cannot be missed. If disable is refused, the receiver is unregistered again and the
            // flag stays false.
            register();
            if (!btAdapter.disable()) {
                L.e("toggle btAdapter.disable() returned false");
                unregister();
                return false;
            } else {
                L.i("toggle disabling bluetooth");
                ML.isToggling = true;
                return true;
            }
        }
    }
    
    /**
     * @see #toggleOffOn()
     */
    public void toggleOffOn(int delayMs) {
        // The boolean result of the delayed toggle is discarded; the caller learns of a refusal
        // only through the log.
        L.i("toggle delay", delayMs);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleOffOn();
            }
        }, delayMs);
    }
    
    public class MustLock {
        boolean isToggling;
    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Android throws IllegalArgumentException when the receiver is not registered. Catching it
     * lets this method be called more than once, or before any toggle has started.
     */
    public void unregister() {
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    L.i("onReceive STATE_OFF");
                    // Keeps the adapter off for mToggleDelayMs before enabling it. If the adapter
                    // is already on by then, it is left alone and only an error is logged.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BTAdapter btAdapter = BTAdapter.getDefaultAdapter();
                            if (btAdapter.isEnabled()) {
                                L.e("Unexpected state after STATE_OFF delay");
                            } else if (!btAdapter.enable()) {
                                L.e("btAdapter.enable() return false");
                            } else {
                                L.i("enabling bluetooth");
                            }
                        }
                    }, mToggleDelayMs);
                    break;
                case BluetoothAdapter.STATE_ON:
                    L.i("onReceive STATE_ON");

                    // STATE_ON completes the cycle: the flag is cleared so that a new toggle is
                    // accepted, and the receiver is removed.
                    synchronized (ML) {
                        ML.isToggling = false;
                    }
                    unregister();
                    break;
                // Transitional states are only logged; they do not change the flag or the
                // receiver.
                case BluetoothAdapter.STATE_TURNING_ON:
                    L.i("onReceive STATE_TURNING_ON");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    L.i("onReceive STATE_TURNING_OFF");
                    break;
                default:
                    L.e("onReceive UNKNWON_STATE", state);
                    break;
                }
            }
        }
    };

}
