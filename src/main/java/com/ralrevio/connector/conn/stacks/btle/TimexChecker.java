/*
 * Learns a Bluetooth device address from an external app's bound service and keeps reporting that
 * device to the subclass. startDiscovery binds the service, and once it connects the
 * ServiceConnection sends a register request and then an address request, each naming
 * mIncomingMessenger as the reply target. IncomingHandler turns a valid address reply into a
 * BluetoothDevice and reports it at once, and the poller then reports it again on every tick.
 * stopDiscovery unregisters, unbinds and clears this state, and a non-null mContext marks a live
 * binding.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.android.BTAdapter;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.common.threading.RunPoller;

/**
 * Binds to the Timex Connected service to retrieve the address of a Timex device.
 */
abstract class TimexChecker {

    private final static Logger L = new Logger("TimexChecker");

    /**
     * Fixed name passed with every report. The device's own advertised name is not read here.
     */
    private static final String DEVICE_NAME = "RUNx50 abcd";

    /**
     * Message codes used in both directions: outgoing requests carry them, and replies come back
     * to IncomingHandler under the same what values.
     */
    private static final int IDE_BTS_MSG_REGISTER_CLIENT = 0x6f;
    private static final int IDE_BTS_MSG_UNREGISTER_CLIENT = 0x70;
    private static final int IDE_BTS_MSG_GET_ADDRESS = 0x71;

    /**
     * Set only after a successful bind and cleared by stopDiscovery. While it is non-null the
     * service is bound and an unbindService call is still owed.
     */
    private Context mContext;

    /**
     * Null until a valid address reply arrives and again after stopDiscovery. While it is null the
     * poller reports nothing.
     */
    @Nullable BluetoothDevice mTimexDevice;

    @NonNull
    private final Messenger mIncomingMessenger = new Messenger(new IncomingHandler("Timex"));

    /**
     * Periodically re-reports the discovered Timex device.
     */
    private final @NonNull RunPoller mPoller = RunPoller.main(1000, "TimexChecker", new Runnable() {

        @Override
        public void run() {
            // Reports the stored device on every tick of the poller (built with 1000 as its
            // interval), so the subclass sees it repeatedly. Only a new address reply replaces the
            // device.
            if (mTimexDevice != null) {
                onTimexDiscovered(DEVICE_NAME, mTimexDevice);
            }
        }

    });

    /**
     * Set in onServiceConnected and cleared on disconnect. stopDiscovery skips the unregister
     * message while it is null.
     */
    @TargetApi(23)
    private @Nullable Messenger mTimexConnectedService = null;

    @TargetApi(23)
    public class IncomingHandler extends Handler {

        public IncomingHandler(String name) {
            super(name);
        }

        @SuppressWarnings("MissingPermission")
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {

                case IDE_BTS_MSG_GET_ADDRESS:
                    L.i("handleMessage IDE_BTS_MSG_GET_ADDRESS");
                    try {
                        Bundle data = message.getData();
                        String address = data
                                .getString("com.idevicesllc.bluetooth.smart.IDE_BTS_Service.bluetooth_mac_address");

                        // The address is checked before getRemoteDevice, which rejects malformed
                        // addresses. A missing or invalid address is ignored and produces no
                        // report.
                        if (BluetoothAdapter.checkBluetoothAddress(address)) {
                            mTimexDevice = BTAdapter.getDefaultAdapter().getRemoteDevice(address);
                            onTimexDiscovered(DEVICE_NAME, mTimexDevice);
                        }
                    } catch (Exception e) {
                        L.e("handleMessage Exception", e.getMessage());
                        e.printStackTrace();
                    }
                    break;

                // An unregister message from the service ends discovery here too: it unbinds and
                // stops the poller.
                case IDE_BTS_MSG_UNREGISTER_CLIENT:
                    L.i("handleMessage IDE_BTS_MSG_UNREGISTER_CLIENT");
                    stopDiscovery();
                    break;

                default:
                    super.handleMessage(message);
                    break;
            }
        }
    }

    public abstract void onTimexDiscovered(@NonNull String deviceName, @NonNull BluetoothDevice btleDevice);

    @SuppressWarnings({"MissingPermission", "PointlessBooleanExpression", "ConstantConditions"})
    @TargetApi(23)
    public void startDiscovery(@NonNull Context context) {
        // Repeated calls are ignored while bound, so at most one binding and one running poller
        // exist at a time.
        if (mContext == null) {

            Intent intent = new Intent();

            intent.setComponent(new ComponentName("com.timex.TimexConnected",
                    "com.idevicesllc.bluetooth.smart.IDE_BTS_Service"));
            intent.setAction("com.idevicesllc.bluetooth.smart.IDE_BTS_Service.action_bind_external");

            boolean success = false;
            try {
                success = context.bindService(intent, mTimexConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                L.e("startDiscovery Exception", e.getMessage());
                e.printStackTrace();
            }
            // The context is kept and the poller started only when bindService reports success.
            // Otherwise mContext stays null and a later stopDiscovery does nothing.
            if (success) {
                L.i("startDiscovery bindService OK");
                mContext = context;
                mPoller.start();
            } else {
                L.w("startDiscovery bindService NOK");
            }
        } else {
            L.i("startDiscovery already started");
        }
    }

    public void stopDiscovery() {
        if (mContext != null) {
            if (mTimexConnectedService != null) {
                try {
                    Message msg = Message.obtain(null, IDE_BTS_MSG_UNREGISTER_CLIENT);
                    msg.replyTo = mIncomingMessenger;
                    mTimexConnectedService.send(msg);
                } catch (RemoteException e) {
                    L.e("stopDiscovery RemoteException", e.getMessage());
                    e.printStackTrace();
                }
            }

            L.i("stopDiscovery OK");

            // Unbinding with the same ServiceConnection, then clearing the context and device and
            // stopping the poller, returns the object to the state that startDiscovery expects.
            mContext.unbindService(mTimexConnection);
            mContext = null;
            mTimexDevice = null;
            mPoller.stop();
        } else {
            L.i("stopDiscovery already stopped");
        }
    }

    @TargetApi(23)
    private final ServiceConnection mTimexConnection = new ServiceConnection() {

        @SuppressWarnings("MissingPermission")
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            L.i("onServiceConnected");
            mTimexConnectedService = new Messenger(service);
            try {
                // Register is sent before the address request. Both use mIncomingMessenger as
                // replyTo, so the replies reach IncomingHandler.
                Message msg = Message.obtain(null, IDE_BTS_MSG_REGISTER_CLIENT);
                msg.replyTo = mIncomingMessenger;
                mTimexConnectedService.send(msg);

                msg = Message.obtain(null, IDE_BTS_MSG_GET_ADDRESS);
                msg.replyTo = mIncomingMessenger;
                mTimexConnectedService.send(msg);
            } catch (RemoteException e) {
                L.e("onServiceConnected RemoteException", e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            L.e("onServiceDisconnected");
            mTimexConnectedService = null;
        }

    };

}
