/*
 * Turns the system's Bluetooth adapter state broadcasts into onBtleStateChanged calls on a
 * subclass. start registers one receiver and stop unregisters it. The stored context records
 * whether the receiver is registered, so repeated calls of either method are ignored. Both methods
 * are synchronized.
 */
package com.ralrevio.common.intents;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears Bluetooth adapter state changes while started.
 */
public abstract class BluetoothIntentListener {

    /** Adapter states, in this order: ordinal 1 is TURNING_OFF. */
    public enum BtleState {
        OFF(BluetoothAdapter.STATE_OFF),
        TURNING_OFF(BluetoothAdapter.STATE_TURNING_OFF),
        ON(BluetoothAdapter.STATE_ON),
        TURNING_ON(BluetoothAdapter.STATE_TURNING_ON);

        private final int code;

        BtleState(int code) {
            this.code = code;
        }

        /**
         * Returns null for a code that matches no state, such as the -1 used when the intent lacks
         * the extra.
         */
        public static BtleState fromCode(int code) {
            for (BtleState state : values()) {
                if (state.code == code) {
                    return state;
                }
            }
            return null;
        }
    }

    private Context mContext;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BtleState newState = BtleState.fromCode(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1));
            BtleState oldState = BtleState.fromCode(intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1));
            // A change is passed on only when the new state is known; the old state may still be
            // null.
            if (newState != null) {
                onBtleStateChanged(newState, oldState);
            }
        }
    };

    public abstract void onBtleStateChanged(BtleState newState, BtleState oldState);

    public synchronized void start(Context context) {
        if (mContext == null) {
            // The application context is preferred so the registration outlives no activity. The
            // caller's context is used only when no application context is available.
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            mContext.registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    public synchronized void stop() {
        if (mContext != null) {
            mContext.unregisterReceiver(mReceiver);
            mContext = null;
        }
    }
}
