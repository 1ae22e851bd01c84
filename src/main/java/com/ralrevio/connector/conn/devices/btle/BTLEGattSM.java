/*
 * Runs one Bluetooth LE GATT connection as a state machine whose states are subclasses of State,
 * fed by events from the public calls, a repeating poller, the discovery listener and the GATT
 * callback. A connect moves NULL to WAIT_CONNECT, then to CONNECTING, optionally to REQUEST_MTU,
 * then to DISCOVERING_SERVICES and finally to CONNECTED. Failures go to RECOVERING, which waits a
 * few polls and returns to WAIT_CONNECT, and a disconnect goes through DISCONNECTING to
 * DISCONNECTED. The current state and two flags live in MustLock and are read and changed only
 * while holding that object. The static CONNECT_QUEUE, shared by all instances, lets one device
 * connect at a time. Reads, writes, notification setup and RSSI reads are queued in BTLECmdQueue,
 * matched to GATT responses by string ids, and reported back through Parent.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.CmdQueue;
import com.ralrevio.connector.util.CmdQueue.CmdSendResult;
import com.ralrevio.connector.util.PowerPartialWakeLock;
import com.ralrevio.connector.util.btle.BTLEChecker;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * State manager for a devices BTLE GATT connection.
 */
public class BTLEGattSM {

    /**
     * The inputs to the state machine. Public calls raise CONNECT, DISCONNECT, INTERRUPT and
     * READ_RSSI; the poller raises POLL; the discovery listener raises DISCOVERY_RESULT; the GATT
     * callback raises GATT_CONN, GATT_DISCONN, SERVICES and MTU_RSP; gotoState raises STATE_ENTRY
     * on the new state. Every state's switch names each constant, so a new constant needs a case
     * in every state or it falls into the default assert.
     */
    public enum Event {
        GATT_CONN, GATT_DISCONN, POLL, CONNECT, DISCONNECT, INTERRUPT, READ_RSSI, STATE_ENTRY, SERVICES, MTU_RSP, DISCOVERY_RESULT
    }

    /**
     * Static, so it is shared by every BTLEGattSM in the process. A device is appended on entering
     * WAIT_CONNECT, and only the device at the head may move on to CONNECTING, so connection
     * attempts happen one at a time. A device leaves the queue on entering CONNECTED,
     * DISCONNECTING, RECOVERING or DISCONNECTED, or at its tenth poll in CONNECTING. Every access
     * is inside synchronized (CONNECT_QUEUE).
     */
    private static final Array<BluetoothDevice> CONNECT_QUEUE = new Array<>();

    /**
     * Everything the machine reports to its owner, plus the context and the discovery control it
     * needs. onCharacteristicsDiscovered and onDeviceError are called from inside handleEvent
     * while mustLock is held. onDeviceConnectionStateChanged is called after the lock is released.
     */
    public interface Parent {

        boolean isDiscovering();

        /**
         * Receives the poll count of the current CONNECTED state, starting at 1 on its first poll.
         */
        void onConnectedPoll(long count);

        DiscoveryResult startDiscovery(DiscoveryListener listener);

        void stopDiscovery(DiscoveryListener listener);

        /**
         * Called only when at least one supported characteristic was found. It is called while the
         * state is still DISCOVERING with its map filled, so queue calls made from inside it are
         * accepted.
         */
        void onCharacteristicsDiscovered(Set<BTLECharacteristic.Type> uuids);

        /**
         * Called only when the reported SensorConnectionState differs from the one before the
         * event; transitions between states that report the same value stay silent.
         */
        void onDeviceConnectionStateChanged(SensorConnectionState connectionState);

        /**
         * A failed read arrives here with result false and a null value.
         */
        void onCharacteristicRead(BTLECharacteristic.Type type, boolean result, byte[] value);

        void onCharacteristicWrite(BTLECharacteristic.Type type, boolean result);

        void onCharacteristicChanged(BTLECharacteristic.Type type, byte[] value);

        void onSetNotifResult(BTLECharacteristic.Type type, boolean result);

        /**
         * Called from the State_RECOVERING constructor, so it runs before the recovering state
         * becomes current.
         */
        void onDeviceError(SensorConnectionError error);

        void onReadRemoteRssi(int rssi);

        Context getContext();
    }

    public interface Observer extends Parent {
    }

    /**
     * The timeouts are compared with the poll count of the current state. mPoller is built with a
     * 1000 interval, so each poll is counted as one second; for example, CONNECTING gives up at
     * its 60th poll.
     */
    private static final long CONNECTING_TIMEOUT_SEC = 60;
    private static final long DISCONNECTING_TIMEOUT_SEC = 10;
    private static final long DISCOVERY_TIMEOUT_SEC = 20;
    /**
     * Both pre-discovery waits are 10, so from the tenth WAIT_CONNECT poll onward neither wait
     * condition can hold.
     */
    private static final long WAIT_FOR_DISCOVERY_RESULT_TIMEOUT_SEC = 10;
    private static final long WAIT_FOR_DISCOVERY_STOP_SEC = 10;

    /**
     * The number of polls RECOVERING waits before returning to WAIT_CONNECT: 2 after interrupt()
     * and 6 in every other case.
     */
    private static final int RECOVERY_TIME_INTERRUPT_SEC = 2;
    private static final int RECOVERY_TIMEOUT_SEC = 6;

    /**
     * These ids pair a queued command with its GATT response. The callback rebuilds the same
     * string from the UUID it reports and passes it to BTLECmdQueue.onCmdRsp. Two reads of one
     * characteristic therefore share one id.
     */
    private static String createReadId(UUID char1Uuid) {
        return "READ" + "-" + char1Uuid;
    }

    private static String createWriteId(UUID char1Uuid) {
        return "WRITE" + "-" + char1Uuid;
    }

    /**
     * Adding the descriptor UUID keeps a CCCD write response ("WRITE-char-desc") from matching a
     * pending characteristic write on the same characteristic ("WRITE-char").
     */
    private static String createWriteId(UUID char1Uuid, UUID descriptorUuid) {
        return "WRITE" + "-" + char1Uuid + "-" + descriptorUuid;
    }

    @NonNull
    private final Parent mParent;

    @NonNull
    private final BluetoothDevice mDevice;

    @NonNull
    private final Handler mHandler;

    @NonNull
    private final BTLEGattCfg mCfg;

    @NonNull
    private final PowerPartialWakeLock mWakeLock;

    @NonNull
    private final Logger logger;

    /**
     * Set only by requestLargeMtu and read on GATT_CONN in CONNECTING. Nothing in this class
     * clears it, so once set, every later connection of this instance goes through REQUEST_MTU.
     */
    private final AtomicBoolean mRequestMtu = new AtomicBoolean(false);

    @NonNull
    private final BTLEToggler mBtleToggler;

    /**
     * All field initializers run before this body: the poller, the discovery listener, the GATT
     * callback and mustLock with its State_NULL. The machine therefore starts in NULL and does
     * nothing until connect().
     */
    public BTLEGattSM(@NonNull Parent parent, @NonNull BTLEGattCfg cfg, @NonNull BluetoothDevice device, @NonNull String logTag) {
        mHandler = Handler.main("BTLEGattSM");
        mDevice = device;
        mParent = parent;
        mCfg = cfg;
        mWakeLock = new PowerPartialWakeLock(logTag);
        logger = new Logger("BTLEGattSM-" + logTag);
        mBtleToggler = new BTLEToggler(mParent.getContext(), 2000, logTag);

        logger.i("alloc-construct");
    }

    @SuppressWarnings("unused")
    @Override
    public void finalize() throws Throwable {
        logger.i("alloc-finalize");
        super.finalize();
    }

    /**
     * Passes the packet type to BTLECmdQueue.clearTag for this device and returns the count it
     * reports. Only queueWrite passes a Packet.Type when building a command; reads, descriptor
     * writes and RSSI reads pass null in that position.
     */
    public int clearCmdsWithPacketType(Packet.Type tag) {
        logger.i("clearCmdsWithPacketType", tag);
        return BTLECmdQueue.clearTag(mDevice, tag);
    }

    //Checks if there is currently a command waiting in cmd queue of the given type
    public boolean isPacketTypeQueued(Packet.Type tag) {
        return BTLECmdQueue.containsTag(mDevice, tag);
    }

    /**
     * Only State_NULL acts on CONNECT. Other states log it, and a machine that has reached
     * DISCONNECTED logs it as unexpected rather than reconnecting.
     */
    public void connect() {
        logger.i("connect");
        handleEvent(Event.CONNECT);
    }

    public void disconnect() {
        logger.i("disconnect");
        handleEvent(Event.DISCONNECT);
    }

    /**
     * The recovery wait is set to 2 while holding the same lock as the INTERRUPT handling, so a
     * RECOVERING state created by this event reads 2. Its constructor then puts the field back to
     * 6 for later recoveries.
     */
    public void interrupt(@NonNull String reason) {
        logger.i("interrupt ", reason);
        synchronized (mustLock) {
            mustLock.recoveryTimeSec = RECOVERY_TIME_INTERRUPT_SEC;
            handleEvent(Event.INTERRUPT);
        }
    }

    public SensorConnectionState getSensorConnectionState() {
        synchronized (mustLock) {
            return mustLock.state.getSensorConnectionState();
        }
    }

    public boolean isConnected() {
        synchronized (mustLock) {
            return mustLock.state.isConnected();
        }
    }

    /**
     * Returns false without queuing when the state is not connected. Otherwise it raises
     * READ_RSSI, which only State_CONNECTED turns into a queued command; the value arrives later
     * through onReadRemoteRssi.
     */
    public boolean queueReadRssi() {
        if (!isConnected()) {
            return false;
        }

        handleEvent(Event.READ_RSSI);

        return true;
    }

    /**
     * The GATT and the characteristic are checked under the lock; the command is built outside it.
     * QUEUE_DISABLED means the state exposes no GATT: every state except CONNECTED, and
     * DISCOVERING once its map is filled. CHAR_NOT_FOUND means the type was not found on the
     * device. The read's outcome arrives later through onCharacteristicRead.
     */
    @NonNull
    public BTLEQueueResult queueRead(@NonNull final BTLECharacteristic.Type charType) {
        final String log = charType.name();
        final BTLECharacteristic btleChar;

        synchronized (mustLock) {
            if (mustLock.state.getConnectedGatt() == null) {
                logger.i("queueRead no gatt", mustLock.state, log);
                return BTLEQueueResult.QUEUE_DISABLED;
            }

            btleChar = mustLock.state.getChar(charType);

            if (btleChar == null) {
                logger.e("queueRead no char", log);
                return BTLEQueueResult.CHAR_NOT_FOUND;
            }
        }

        final String cmdId = createReadId(btleChar.getUuid());

        // The read goes into the P2 queue, with the read id passed in both id positions;
        // onCharRead rebuilds that id to complete it.
        BTLECmdQueue.addP2(new CmdQueue.Cmd(mDevice, cmdId, cmdId, null, 20000, 1) {
            @Override
            public CmdSendResult sendReq() {
                final BluetoothGatt gatt;

                // The GATT is fetched again at send time because the state can change between
                // queuing and sending.
                synchronized (mustLock) {
                    gatt = mustLock.state.getConnectedGatt();
                }

                // A null GATT here means the machine left a GATT-holding state after the command
                // was queued.
                if (gatt == null) {
                    return CmdSendResult.SEND_FAIL_DONE;
                }

                BluetoothGattCharacteristic rawCharacteristic = btleChar.getRawCharacteristic();

                boolean ok = gatt.readCharacteristic(rawCharacteristic);

                if (!ok) {
                    logger.e(">> GATT readCharacteristic FAILED", log);
                    return CmdSendResult.SEND_FAIL;
                } else {
                    logger.v(">> GATT readCharacteristic OK", log);
                    return CmdSendResult.SENT_OK;
                }
            }

            @Override
            public void onCmdFail() {
                logger.e("<< GATT readCharacteristic FAILED", log);
                mParent.onCharacteristicRead(charType, false, null);
            }

            @Override
            public void onCmdRspOk(@NonNull Object rsp) {
                // rsp is the byte array that onCharRead passed to BTLECmdQueue.onCmdRsp.
                byte[] value = (byte[]) rsp;
                logger.v("<< GATT readCharacteristic OK", log);
                mParent.onCharacteristicRead(charType, true, value);
            }

            @Override
            public String toString() {
                return log;
            }
        });

        return BTLEQueueResult.QUEUE_COMMAND_OK;
    }

    /**
     * Uses the same checks as queueRead and also needs the Client Characteristic Configuration
     * descriptor; a missing descriptor is reported as CHAR_NOT_FOUND as well. The command goes
     * into the P1 queue and is completed by onDescripWrite through the descriptor write id.
     */
    @NonNull
    public BTLEQueueResult queueSetNotif(@NonNull final BTLECharacteristic.Type charType, @NonNull final BTLECommandSetNotifType notifType) {
        final String log = notifType + "-" + charType;
        final BTLECharacteristic btleChar;
        final BTLEDescriptor btleDesc;

        synchronized (mustLock) {
            if (mustLock.state.getConnectedGatt() == null) {
                logger.e("queueSetNotif no gatt", mustLock.state, log);
                return BTLEQueueResult.QUEUE_DISABLED;
            }

            btleChar = mustLock.state.getChar(charType);

            if (btleChar == null) {
                logger.e("queueSetNotif no char", log);
                return BTLEQueueResult.CHAR_NOT_FOUND;
            }

            btleDesc = btleChar.getDescriptor(BTLEDescriptor.Type.CLIENT_CHARACTERISTIC_CONFIGURATION);

            if (btleDesc == null) {
                logger.w("queueSetNotif CCCD not found", log);
                return BTLEQueueResult.CHAR_NOT_FOUND;
            }
        }

        final String cmdId = createWriteId(btleChar.getUuid(), btleDesc.getUuid());

        BTLECmdQueue.addP1(new CmdQueue.Cmd(mDevice, cmdId, null, null, 20000, 1) {
            @Override
            public CmdSendResult sendReq() {
                final BluetoothGatt gatt;

                synchronized (mustLock) {
                    gatt = mustLock.state.getConnectedGatt();
                }

                if (gatt == null) {
                    return CmdSendResult.SEND_FAIL_DONE;
                }

                BluetoothGattCharacteristic rawCharacteristic = btleChar.getRawCharacteristic();
                BluetoothGattDescriptor    rawDescriptor      = btleDesc.getRawDescriptor();

                // These are the standard CCCD values from the Bluetooth specification: 0x0001
                // enables notifications, 0x0002 enables indications and 0x0000 turns both off.
                byte[] enableValue = null;

                switch (notifType) {
                    case NOTIF:
                        enableValue = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                        break;
                    case INDIC:
                        enableValue = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
                        break;
                    case DISABLE:
                        enableValue = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                        break;
                }

                // Two steps are needed. setCharacteristicNotification controls whether Android
                // passes changes to the callback, and the descriptor write tells the peripheral
                // whether to send them. A failure in either step returns SEND_FAIL.
                boolean ok1 = gatt.setCharacteristicNotification(rawCharacteristic, notifType.isEnabled());

                if (!ok1) {
                    logger.e(">> GATT setCharacteristicNotification FAILED", log);
                    return CmdSendResult.SEND_FAIL;
                }

                boolean ok2 = rawDescriptor.setValue(enableValue);

                if (!ok2) {
                    logger.e(">> GATT descriptor.setValue() FAILED");
                    return CmdSendResult.SEND_FAIL;
                }

                // The descriptor write is sent with the parent characteristic's write type forced
                // to default, whatever queueWrite last set it to. The earlier type is restored
                // right after, so the characteristic is left as it was found.
                BluetoothGattCharacteristic parentCharacteristic = rawDescriptor.getCharacteristic();
                int priorWriteType = parentCharacteristic.getWriteType();   // save previous

                parentCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                boolean ok3 = gatt.writeDescriptor(rawDescriptor);
                parentCharacteristic.setWriteType(priorWriteType);  //restore previous

                if (!ok3) {
                    logger.e(">> GATT writeDescriptor FAILED", log);
                    return CmdSendResult.SEND_FAIL;
                } else {
                    logger.v(">> GATT writeDescriptor OK", log);
                    return CmdSendResult.SENT_OK;
                }
            }

            @Override
            public void onCmdFail() {
                logger.e("<< GATT writeDescriptor FAILED");
                mParent.onSetNotifResult(charType, false);
            }

            @Override
            public void onCmdRspOk(@NonNull Object rsp) {
                logger.v("<< GATT writeDescriptor OK");
                mParent.onSetNotifResult(charType, true);
            }

            @Override
            public String toString() {
                return log;
            }
        });

        return BTLEQueueResult.QUEUE_COMMAND_OK;
    }

    /**
     * Runs the same GATT and characteristic checks as queueRead. The write is completed by
     * onCharWrite through the write id, and the result goes to onCharacteristicWrite.
     */
    @NonNull
    public BTLEQueueResult queueWrite(@NonNull final BTLECharacteristic.Type charType, @NonNull final byte[] value, @NonNull final Packet.Type cmdType, final int cmdIdentifier) {
        final String log = charType + "-" + cmdType + "-" + cmdIdentifier;
        final BTLECharacteristic btleChar;

        synchronized (mustLock) {
            if (mustLock.state.getConnectedGatt() == null) {
                logger.e("queueWrite no gatt", mustLock.state, log);
                return BTLEQueueResult.QUEUE_DISABLED;
            }

            btleChar = mustLock.state.getChar(charType);

            if (btleChar == null) {
                logger.e("queueWrite no char", log);
                return BTLEQueueResult.CHAR_NOT_FOUND;
            }
        }

        final String     id1      = createWriteId(btleChar.getUuid());
        // For example, a cmdType with ordinal 3 and identifier 42 gives 30042, while ordinal 4
        // with the same identifier gives 40042.
        final int        id2      = cmdType.ordinal() * 10000 + cmdIdentifier;   // make sure unique across cmd types
        final boolean    p1Cmd;

        // BFileStopTransfer and BFileDataPacket go into the second queue; every other packet type
        // goes into P1.
        switch (cmdType) {
            case BFileStopTransfer:
            case BFileDataPacket:
                p1Cmd = false;
                break;

            default:
                p1Cmd = true;
                break;
        }

        // id1 is the string that onCharWrite rebuilds. Unlike the read and descriptor commands,
        // this one carries cmdType, so clearCmdsWithPacketType and isPacketTypeQueued can find it.
        BTLECmdQueue.add(p1Cmd, new CmdQueue.Cmd(mDevice, id1, id2, cmdType, 20000, 1) {
            @Override
            public CmdSendResult sendReq() {
                final BluetoothGatt gatt;

                synchronized (mustLock) {
                    gatt = mustLock.state.getConnectedGatt();
                }

                if (gatt == null) {
                    return CmdSendResult.SEND_FAIL_DONE;
                }

                String writeMode;

                BluetoothGattCharacteristic rawCharacteristic = btleChar.getRawCharacteristic();
                int characteristicProperties = rawCharacteristic.getProperties();

                // PROPERTY_WRITE is checked first. Properties 0x0C, which has both write bits set,
                // take the acknowledged path. With neither bit set, the write is still attempted
                // using whatever write type the characteristic already has.
                if ((characteristicProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                    // ACK
                    writeMode = "ack";
                    rawCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                } else if ((characteristicProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                    // NO ACK
                    writeMode = "noack";
                    rawCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                } else {
                    logger.e("sendWrite unknown write type", characteristicProperties, BTLEStrings.gattCharacteristicProperties(characteristicProperties), log);
                    writeMode = "err";
                }

                // The value is stored on the shared characteristic object at send time, so the
                // bytes sent are those passed to this queueWrite call.
                boolean ok1 = rawCharacteristic.setValue(value);

                if (!ok1) {
                    logger.e("sendWrite characteristic.setValue() FAILED", writeMode, log);
                    return CmdSendResult.SEND_FAIL;
                }

                boolean ok2 = writeChar(gatt, rawCharacteristic);

                if (!ok2) {
                    logger.e(">> GATT writeCharacteristic FAILED", writeMode, log);
                    return CmdSendResult.SEND_FAIL;
                } else {
                    logger.v(">> GATT writeCharacteristic OK", writeMode, log, Arrays.toString(value));
                    return CmdSendResult.SENT_OK;
                }
            }

            @Override
            public void onCmdFail() {
                logger.e("<< GATT writeCharacteristic FAIL", log);
                mParent.onCharacteristicWrite(charType, false);
            }

            @Override
            public void onCmdRspOk(@NonNull Object rsp) {
                logger.v("<< GATT writeCharacteristic OK", log);
                mParent.onCharacteristicWrite(charType, true);
            }

            @Override
            public String toString() {
                return log;
            }
        });

        return BTLEQueueResult.QUEUE_COMMAND_OK;
    }

    /**
     * A configured size of 0 means large MTU is not supported. Otherwise only the flag is set, and
     * it takes effect at the next GATT_CONN. The request itself always asks for 512; the
     * configured size only caps getMaxPacketSize.
     */
    public void requestLargeMtu() {
        int mtu = mCfg.getBtleLargeMtuPacketSize();

        if (mtu == 0) {
            logger.w("requestLargeMtu not supported");
            return;
        }

        logger.i("requestLargeMtu", mtu);
        mRequestMtu.set(true);
    }

    /**
     * With no large MTU configured, the result is 20: the default 23-byte ATT MTU minus the 3-byte
     * header. Otherwise it is the smaller of the callback's size and the configured size; for
     * example, a configured 244 and a negotiated 185 give 185.
     */
    public int getMaxPacketSize() {
        int cfgPacketSize = mCfg.getBtleLargeMtuPacketSize();

        if (cfgPacketSize == 0) {
            return 20;
        } else {
            return Math.min(mBTLEGattCallback.getMaxPacketSize(), cfgPacketSize);
        }
    }

    /**
     * The flag is consumed by the next gattDisconnect, which reads and clears it. It decides the
     * refresh in REFRESH_ON_DFU_IMMINENT_DISCONNECT mode and whether Bluetooth is toggled.
     */
    public void setCharChangeImminent(String reason) {
        logger.i("setCharChangeImminent", reason);
        synchronized (mustLock) {
            mustLock.charChangeImminent = true;
        }
    }

    /**
     * Returns the key set of a fresh copy, so callers cannot change the state's own map; it is
     * empty in states without characteristics.
     */
    public Set<BTLECharacteristic.Type> getAll() {
        synchronized (mustLock) {
            return mustLock.state.copyChars().keySet();
        }
    }

    /**
     * Works on a copy. It first drops types whose characteristic does not support reads, then
     * drops the fixed list below whether readable or not. The result can be empty.
     */
    public Set<BTLECharacteristic.Type> getReadableCharTypes() {
        synchronized (mustLock) {
            Map<BTLECharacteristic.Type, BTLECharacteristic> characteristics = mustLock.state.copyChars();

            Iterator<Map.Entry<BTLECharacteristic.Type, BTLECharacteristic>> iter = characteristics.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<BTLECharacteristic.Type, BTLECharacteristic> entry  = iter.next();
                BTLECharacteristic                  btleChar = entry.getValue();

                if (!btleChar.supportsRead()) {
                    iter.remove();
                }
            }

            characteristics.remove(BTLECharacteristic.Type.BOLT_CFG);
            characteristics.remove(BTLECharacteristic.Type.BOLT_FILE);
            characteristics.remove(BTLECharacteristic.Type.BOLT_FIT);
            characteristics.remove(BTLECharacteristic.Type.BOLT_NOTIF);
            characteristics.remove(BTLECharacteristic.Type.BOLT_SENSOR);
            characteristics.remove(BTLECharacteristic.Type.BOLT_SHARE);
            characteristics.remove(BTLECharacteristic.Type.BOLT_WIFI);
            characteristics.remove(BTLECharacteristic.Type.BOLT_WORKOUT);
            characteristics.remove(BTLECharacteristic.Type.HEARTRATE_BODY_SENSOR_LOCATION);

            characteristics.remove(BTLECharacteristic.Type.CYC_SPEED_CADENCE_FEATURE);

            characteristics.remove(BTLECharacteristic.Type.RUN_SPEED_CADENCE_FEATURE);

            characteristics.remove(BTLECharacteristic.Type.GENERAL_PERIPHERAL_PREF_CONN_PARAMS);
            characteristics.remove(BTLECharacteristic.Type.GENERAL_APPEARANCE);

            return characteristics.keySet();
        }
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // POLL
    // //////////////////////////////////////////////////////////////////////////////////////

    @NonNull
    private final Runnable mPollRunnable = new Runnable() {

        // POLL is handled first. The check afterwards stops the poller if a tick arrives while the
        // state reports disconnected, such as in NULL or after DISCONNECTED.
        @Override
        public void run() {
            handleEvent(Event.POLL);
            synchronized (mustLock) {
                if (mustLock.state.isDisconnected()) {
                    logger.e("run unexpected poll");
                    mPoller.stop();
                }
            }
        }
    };

    /**
     * Started and stopped only by gotoState and by the runnable above.
     */
    @NonNull
    private final RunPoller mPoller = RunPoller.main(1000, "BTLEGattSM-poll", mPollRunnable);

    // //////////////////////////////////////////////////////////////////////////////////////
    // DISCOVERY
    // //////////////////////////////////////////////////////////////////////////////////////

    @NonNull
    private final DiscoveryListener mDiscoveryListener = new DiscoveryListener() {

        // Only BTLE connection params whose device address equals this machine's device count. New
        // discoveries and RSSI updates both count. Each match posts a stop and raises
        // DISCOVERY_RESULT, which only WAIT_CONNECT acts on.
        private void handleDiscoveryResult(ConnectionParams connectionParams) {
            if (!(connectionParams instanceof BTLEConnectionParams)) {
                return;
            }
            BTLEConnectionParams btleConnectionParams = (BTLEConnectionParams) connectionParams;
            BluetoothDevice      btDevice             = btleConnectionParams.getBluetoothDevice();

            String address = btDevice.getAddress();

            if (address != null && address.equals(mDevice.getAddress())) {
                // Discovered BTLE device is ours...
                requestStopDiscovery();
                handleEvent(Event.DISCOVERY_RESULT);
            }
        }

        @Override
        public void onDeviceDiscovered(ConnectionParams connectionParams) {
            handleDiscoveryResult(connectionParams);
        }

        @Override
        public void onDiscoveredDeviceLost(ConnectionParams connectionParams) {
        }

        @Override
        public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams, int rssi) {
            handleDiscoveryResult(connectionParams);
        }

        @Override
        public String toString() {
            return "DiscoveryListener [" + logger.getTag() + "]";
        }
    };

    /**
     * Posted to mHandler, so the parent's discovery call runs as a separate task rather than
     * inside the caller's synchronized section.
     */
    private void requestStartDiscovery() {
        logger.v(">> Handler post in postStartDiscovery");
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                logger.v("<< Handler run in postStartDiscovery");
                DiscoveryResult startDiscoveryResult = mParent.startDiscovery(mDiscoveryListener);
                logger.v("postStartDiscovery", startDiscoveryResult);
            }
        });
    }

    private void requestStopDiscovery() {
        logger.v(">> Handler post in postStopDiscovery");
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                logger.v("<< Handler run in postStopDiscovery");
                mParent.stopDiscovery(mDiscoveryListener);
            }
        });
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // STATE_MACHINE
    // //////////////////////////////////////////////////////////////////////////////////////

    @WorkerThread
    private void gotoState(@NonNull State state) {
        // Called from state handlers while handleEvent holds mustLock; the monitor is reentrant,
        // so locking it again here is allowed. The new state is made current before its entry work
        // runs.
        synchronized (mustLock) {
            State prevState = mustLock.state;
            mustLock.state = state;
            logger.i("gotoState", prevState, ">>", state);
        }

        logger.setPrefix("" + state);

        // Entering any state that does not report connected removes this device's queued commands
        // from BTLECmdQueue.
        if (!state.isConnected()) {
            int readsCleared = BTLECmdQueue.clearClient(mDevice);
            logger.i("gotoState", state, readsCleared, "cmds removed from queue");
        }

        // States reporting disconnected stop the poller; any other state restarts it.
        if (state.isDisconnected()) {
            mPoller.stop();
        } else {
            mPoller.restart(false);
        }

        // WAIT_CONNECT, CONNECTING, REQUEST_MTU, DISCOVERING, CONNECTED and RECOVERING want the
        // wake lock; NULL, DISCONNECTING and DISCONNECTED do not. That flag is passed on every
        // transition.
        boolean wakelock = state.hasWakeLock();
        mWakeLock.acquire(mParent.getContext(), wakelock);

        // Entry runs last. A transition made during entry, such as DISCOVERING going straight to
        // CONNECTED, nests another gotoState, and when the outer call returns the innermost state
        // is current.
        state.handleEvent(Event.STATE_ENTRY);
    }

    /**
     * Exceptions are logged and swallowed so the cleanup in RECOVERING and DISCONNECTED carries
     * on.
     */
    private void gattClose(@NonNull BluetoothGatt gatt) {
        try {
            logger.i(">> GATT close");
            gatt.close();
        } catch (Exception e) {
            logger.i("gattClose Exception", e);
            e.printStackTrace();
        }
    }

    /**
     * connectGatt is called with autoConnect false. If the config asks for autoConnect,
     * gatt.connect() is called on the result as well. An exception, or a null GATT from
     * connectGatt, yields null, which CONNECTING turns into RECOVERING with
     * BTLE_CONNECT_GATT_FAILURE.
     */
    @Nullable
    private BluetoothGatt startGatt(Context context, @NonNull final BluetoothDevice device, @NonNull BluetoothGattCallback callback) {
        try {
            BluetoothGatt gatt = device.connectGatt(context, false, callback);

            boolean gattNonNull = gatt != null;
            logger.ie(gattNonNull, "connectGatt device.connectGatt(autoConnect=false)", ToString.ok(gattNonNull));

            final boolean autoConnect = mCfg.isBtleAutoConnect();
            logger.i("connectGatt autoConnect=" + autoConnect);

            if (gattNonNull && autoConnect) {
                final boolean autoConnectSuccess = gatt.connect();
                logger.ie(autoConnectSuccess, "connectGatt gatt.connect()", ToString.ok(autoConnectSuccess));
            }

            return gatt;
        } catch (Exception e) {
            logger.e("connectGatt Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Order: disconnect the GATT, consume the imminent flag, refresh according to the configured
     * mode, then toggle Bluetooth if needed. RECOVERING calls this before gattClose, so the
     * refresh happens before the close.
     */
    private void gattDisconnect(@NonNull BluetoothGatt gatt) {
        try {
            logger.i(">> GATT disconnect");
            gatt.disconnect();
        } catch (Exception e) {
            logger.e("gattDisconnect Exception", e);
            e.printStackTrace();
        }

        boolean handleGattRefresh = false;
        boolean charChangeImminent;

        // The flag is read and cleared in one locked step, so one setCharChangeImminent call
        // affects exactly the next disconnect.
        synchronized (mustLock) {
            charChangeImminent = mustLock.charChangeImminent;
            mustLock.charChangeImminent = false;
        }

        BTLEGattCfg.BTLEGattCfgGattRefreshMode btleGattRefreshMode = mCfg.getBtleGattRefreshMode();
        logger.i("gattDisconnect btleGattRefreshMode", btleGattRefreshMode);

        // REFRESH_EVERY_DISCONNECT always refreshes. REFRESH_ON_DFU_IMMINENT_DISCONNECT refreshes
        // only when the flag was set, so a disconnect right after setCharChangeImminent refreshes
        // and the following one does not. Any other mode never refreshes.
        switch (btleGattRefreshMode) {
            case REFRESH_EVERY_DISCONNECT:
                // Always do gatt Refresh
                handleGattRefresh = true;
                break;

            case REFRESH_ON_DFU_IMMINENT_DISCONNECT:
                // Only do gatt Refresh if a characteristic change is imminent
                handleGattRefresh = charChangeImminent;
                break;

            default:
                // No gatt Refresh
                break;
        }


        if (handleGattRefresh) {
            gattRefresh(gatt);
        }

        // The toggle depends only on the flag and its own config switch, not on the refresh mode.
        if (charChangeImminent && mCfg.isBtleToggleOnCharChangeImminent()) {
            logger.i("gattDisconnect toggleOffOn");
            mBtleToggler.toggleOffOn(500);
        }
    }

    /**
     * BluetoothGatt's refresh method is not in the SDK, so it is looked up by reflection. If it is
     * missing, getMethod throws; that is caught and false is returned. gattDisconnect ignores the
     * result.
     */
    private boolean gattRefresh(@NonNull BluetoothGatt gatt) {
        boolean refreshed = false;
        try {
            Method localMethod = gatt.getClass().getMethod("refresh", (Class[]) null);
            if (localMethod != null) {
                refreshed = (Boolean) localMethod.invoke(gatt, (Object[]) null);
                logger.ie(refreshed, ">> GATT refresh", (refreshed) ? "OK" : "FAILED");
            }
        } catch (Exception localException) {
            logger.e("gattRefresh Exception", localException);
            localException.printStackTrace();
        }
        return refreshed;
    }

    // !!!!!!!!!!!!!!!!!!!!!!!! HANDLE EVENT !!!!!!!!!!!!!!!!!!!!!!!!

    @WorkerThread
    private void handleEvent(@NonNull Event event, Object... args) {
        // The state handler runs under the lock, including any chain of transitions it starts, and
        // only the connection states before and after the whole chain are compared. For example,
        // NULL plus CONNECT reports CONNECTING once. A CONNECTED plus GATT_DISCONN event reports
        // CONNECTING, while the later RECOVERING to WAIT_CONNECT step reports nothing.
        SensorConnectionState connectionState;
        synchronized (mustLock) {
            SensorConnectionState prevConnectionState = mustLock.state.getSensorConnectionState();
            mustLock.state.handleEvent(event, args);
            connectionState = mustLock.state.getSensorConnectionState();
            if (prevConnectionState == connectionState) {
                connectionState = null;
            }
        }
        // The parent is notified after the lock is released.
        if (connectionState != null) {
            logger.d(">> Parent onDeviceConnectionStateChanged", connectionState);
            mParent.onDeviceConnectionStateChanged(connectionState);
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // STATES
    // //////////////////////////////////////////////////////////////////////////////////////

    public abstract class State {

        /**
         * A new State object is created for every transition, so the count restarts at 0 and
         * iterateStateTime returns 1 on a state's first poll.
         */
        int polls = 0;

        public abstract SensorConnectionState getSensorConnectionState();

        public abstract boolean hasWakeLock();

        /**
         * The defaults expose no GATT and no characteristics. Only DISCOVERING_SERVICES and
         * CONNECTED override them, so queue calls in other states return QUEUE_DISABLED.
         */
        public BluetoothGatt getConnectedGatt() {
            return null;
        }

        public BTLECharacteristic getChar(BTLECharacteristic.Type charType) {
            return null;
        }

        public Map<BTLECharacteristic.Type, BTLECharacteristic> copyChars() {
            return new HashMap<>();
        }

        public final boolean isConnected() {
            return getSensorConnectionState().isConnected();
        }

        public final boolean isConnecting() {
            return getSensorConnectionState().isConnecting();
        }

        public final boolean isDisconnected() {
            return getSensorConnectionState().isDisconnected();
        }

        @Override
        public abstract String toString();

        public long iterateStateTime() {
            polls++;
            return polls;
        }

        public abstract void handleEvent(@NonNull Event event, @Nullable Object... args);
    }

    /**
     * The starting state. Only CONNECT leaves it; unexpected events are reported through
     * Logger.assert_.
     */
    public class State_NULL extends State {

        @Override
        public void handleEvent(@NonNull Event event, @Nullable Object... args) {
            switch (event) {
                case STATE_ENTRY:
                    break;

                case CONNECT:
                    gotoState(new State_WAIT_CONNECT());
                    break;

                case POLL:
                    iterateStateTime();
                    break;

                case GATT_CONN:
                case GATT_DISCONN:
                case SERVICES:
                case MTU_RSP:
                case INTERRUPT:
                case READ_RSSI:
                case DISCONNECT:
                    Logger.assert_("Unexpected event " + event + " in " + this);
                    break;

                case DISCOVERY_RESULT:
                    break;

                default:
                    Logger.assert_(event);
                    break;
            }
        }

        @Override
        public SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.DISCONNECTED;
        }

        @Override
        public boolean hasWakeLock() {
            return false;
        }

        @Override
        public String toString() {
            return "NULL";
        }
    }

    // //////////////////////////////////////////////////////////////////////////

    public class State_WAIT_CONNECT extends State {

        /**
         * Counts DISCOVERY_RESULT events since entering this state; it is used only when
         * pre-discovery is required.
         */
        int discoveryResults = 0;

        @Override
        public void handleEvent(@NonNull Event event, @Nullable Object... args) {
            switch (event) {
                case DISCONNECT:
                    if (mCfg.isBtlePreDiscoveryRequired()) {
                        logger.i("handleEvent DISCONNECT stopDiscovery");
                        requestStopDiscovery();
                    }
                    gotoState(new State_DISCONNECTED(null));
                    break;

                case STATE_ENTRY:
                    // removeAll followed by add moves this device to the tail, so a device coming
                    // back from RECOVERING waits behind devices already queued.
                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                        CONNECT_QUEUE.add(mDevice);
                    }
                    boolean btlePreDiscoveryRequired = mCfg.isBtlePreDiscoveryRequired();
                    logger.i("handleEvent STATE_ENTRY btlePreDiscoveryRequired", btlePreDiscoveryRequired);
                    if (btlePreDiscoveryRequired) {
                        requestStartDiscovery();
                    }
                    break;

                case POLL:
                    // Time is counted before the Bluetooth check, so polls with Bluetooth off
                    // still add to the state time, but this state cannot move on until Bluetooth
                    // is on.
                    long state_time_sec = iterateStateTime();

                    if (!BTLEChecker.isEnabled()) {
                        logger.e("handleEvent POLL Bluetooth not enabled");
                        return;
                    }

                    if (mCfg.isBtlePreDiscoveryRequired()) {
                        // For example, a matching result at poll 3 ends the first wait. If
                        // discovery has stopped by poll 4, the connect check runs then. Without
                        // any result, both waits end at poll 10.
                        if (discoveryResults == 0 && state_time_sec < WAIT_FOR_DISCOVERY_RESULT_TIMEOUT_SEC) {
                            logger.d("handleEvent waiting discovery result");
                            return;
                        }

                        if (mParent.isDiscovering() && state_time_sec < WAIT_FOR_DISCOVERY_STOP_SEC) {
                            logger.d("handleEvent waiting discovery to stop");
                            return;
                        }
                    }

                    boolean connect = false;

                    // Only the head of the shared queue may connect. An empty queue, which entry
                    // should have prevented, is treated as permission to connect.
                    synchronized (CONNECT_QUEUE) {
                        BluetoothDevice first = CONNECT_QUEUE.getFirst();
                        if (first == null) {
                            logger.e("handleEvent POLL unexpected empty connect queue");
                            connect = true;
                        } else if (first.equals(mDevice)) {
                            connect = true;
                        } else {
                            logger.w("handleEvent POLL cannot connect yet, waiting for", first.getName(), "to connect");
                        }
                    }

                    if (connect) {
                        gotoState(new State_CONNECTING());
                    }
                    break;

                case CONNECT:
                case INTERRUPT:
                case GATT_CONN:
                case GATT_DISCONN:
                case MTU_RSP:
                case SERVICES:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                case DISCOVERY_RESULT:
                    discoveryResults++;
                    break;

                default:
                    Logger.assert_(event);
                    break;
            }
        }

        @Override
        public SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        public boolean hasWakeLock() {
            return true;
        }

        @Override
        public String toString() {
            return "WAIT_CONNECT";
        }
    }

    // //////////////////////////////////////////////////////////////////////////

    public class State_CONNECTING extends State {

        /**
         * Holds the GATT returned by startGatt, possibly null. Later events read it to hand it to
         * RECOVERING or DISCONNECTING for cleanup.
         */
        final AtomicReference<BluetoothGatt> gattRef = new AtomicReference<>();

        @Override
        public void handleEvent(@NonNull Event event, @Nullable Object... args) {
            switch (event) {
                case DISCONNECT:
                    gotoState(new State_DISCONNECTING(gattRef.get()));
                    break;

                case INTERRUPT:
                    gotoState(new State_RECOVERING(gattRef.get(), SensorConnectionError.BTLE_INTERUPTED));
                    break;

                case STATE_ENTRY:

                    BluetoothGatt gatt;
                    synchronized (gattRef) {
                        gatt = startGatt(mParent.getContext(), mDevice, mBTLEGattCallback);
                        gattRef.set(gatt);    // possibly NULL
                    }

                    // No GATT exists, so RECOVERING receives null and has nothing to close.
                    if (gatt == null) {
                        // connectGatt failed
                        gotoState(new State_RECOVERING(null, SensorConnectionError.BTLE_CONNECT_GATT_FAILURE));
                    }

                    break;

                case POLL:
                    // Checked before counting, so Bluetooth going off while connecting leads
                    // straight to RECOVERING with BTLE_DISABLED.
                    if (!BTLEChecker.isEnabled()) {
                        logger.e("Bluetooth is off");
                        gotoState(new State_RECOVERING(gattRef.get(), SensorConnectionError.BTLE_DISABLED));
                        return;
                    }


                    long state_time_sec = iterateStateTime();

                    // At poll 10 the device gives up its connect-queue slot so another device may
                    // start, but it keeps waiting for its own connection until poll 60, when it
                    // times out into RECOVERING. Because this is an else-if chain, poll 10 logs no
                    // "Still connecting".
                    if (state_time_sec == DISCONNECTING_TIMEOUT_SEC) {
                        synchronized (CONNECT_QUEUE) {
                            logger.w("Releasing connect lock");
                            CONNECT_QUEUE.removeAll(mDevice);
                        }
                    } else if (state_time_sec >= CONNECTING_TIMEOUT_SEC) {
                        logger.e(this, "TIMEOUT");
                        gotoState(new State_RECOVERING(gattRef.get(), SensorConnectionError.BTLE_CONNECT_GATT_TIMEOUT));
                    } else if ((state_time_sec % 5) == 0) {
                        logger.d("Still connecting...");
                    }

                    break;

                // Once the link is up, the MTU flag decides whether an MTU request comes before
                // service discovery.
                case GATT_CONN:
                    BluetoothGatt gatt1;
                    synchronized (gattRef) {
                        gatt1 = gattRef.get();
                    }

                    if (gatt1 == null) {
                        // Got callback for a NULL GATT ... Shouldnt happen
                        logger.e("handleEvent", event, "unexpected gatt null");
                        gotoState(new State_RECOVERING(null, SensorConnectionError.BTLE_DISCOVER_SERVICES_FAILURE));
                    } else if (mRequestMtu.get()) {
                        logger.i("handleEvent", event, "requesting mtu");
                        gotoState(new State_REQUEST_MTU(gatt1));
                    } else {
                        gotoState(new State_DISCOVERING_SERVICES(gatt1));
                    }
                    break;

                case CONNECT:
                case MTU_RSP:
                case SERVICES:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                // Losing the link before GATT_CONN is reported as a connect failure, and
                // RECOVERING then disconnects and closes the GATT.
                case GATT_DISCONN:
                    synchronized (gattRef) {
                        gatt1 = gattRef.get();
                    }
                    gotoState(new State_RECOVERING(gatt1, SensorConnectionError.BTLE_CONNECT_GATT_FAILURE));
                    break;

                case DISCOVERY_RESULT:
                    break;

                default:
                    Logger.assert_(event);
                    break;
            }
        }

        @Override
        public SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        public boolean hasWakeLock() {
            return true;
        }

        @Override
        public String toString() {
            return "CONNECTING";
        }
    }

    // //////////////////////////////////////////////////////////////////////////

    public class State_REQUEST_MTU extends State {

        @NonNull
        final BluetoothGatt gatt;

        public State_REQUEST_MTU(@NonNull BluetoothGatt gatt) {
            this.gatt = gatt;
        }

        @Override
        public void handleEvent(@NonNull Event event, @Nullable Object... args) {
            switch (event) {
                case STATE_ENTRY:
                    // A false return from requestMtu goes straight on to discovery. Otherwise the
                    // state waits for MTU_RSP, which the callback raises whatever the status, so a
                    // failed negotiation also continues.
                    boolean ok = gatt.requestMtu(512);

                    if (ok) {
                        logger.i(">> GATT requestMtu(512) OK");
                    } else {
                        logger.e(">> GATT requestMtu(512) FAIL");
                        gotoState(new State_DISCOVERING_SERVICES(gatt));
                    }
                    break;

                case POLL:
                    long state_time_sec = iterateStateTime();

                    // CONNECTING_TIMEOUT_SEC / 2 is 30 polls. Timing out here moves on to
                    // discovery rather than to recovery.
                    if (state_time_sec >= (CONNECTING_TIMEOUT_SEC / 2)) {
                        logger.e(this, "TIMEOUT");
                        gotoState(new State_DISCOVERING_SERVICES(gatt));
                    } else if ((state_time_sec % 5) == 0) {
                        logger.d("Still requesting mtu...");
                    }
                    break;

                case MTU_RSP:
                    gotoState(new State_DISCOVERING_SERVICES(gatt));
                    break;

                case INTERRUPT:
                    gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_INTERUPTED));
                    break;

                case DISCONNECT:
                    gotoState(new State_DISCONNECTING(gatt));
                    break;

                case GATT_DISCONN:
                    gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_CONNECTION_LOST));
                    break;

                case CONNECT:
                case GATT_CONN:
                case SERVICES:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                case DISCOVERY_RESULT:
                    break;

                default:
                    Logger.assert_(event);
                    break;
            }
        }

        @Override
        public SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        public boolean hasWakeLock() {
            return true;
        }

        @Override
        public String toString() {
            return "REQUEST_MTU";
        }
    }

    // //////////////////////////////////////////////////////////////////////////

    public class State_DISCOVERING_SERVICES extends State {

        @NonNull
        final BluetoothGatt gatt;
        /**
         * Filled by fillChars and later handed, as the same object, to CONNECTED. It is guarded by
         * its own monitor because getConnectedGatt, getChar and copyChars read it.
         */
        @NonNull
        final Map<BTLECharacteristic.Type, BTLECharacteristic> chars = new EnumMap<>(BTLECharacteristic.Type.class);

        public State_DISCOVERING_SERVICES(@NonNull BluetoothGatt gatt) {
            this.gatt = gatt;
        }

        @Override
        public void handleEvent(@NonNull Event event, @Nullable Object... args) {
            switch (event) {
                case STATE_ENTRY:

                    // If the GATT already holds services that yield supported characteristics,
                    // service discovery is skipped and the state moves straight to CONNECTED.
                    synchronized (chars) {
                        fillChars(gatt, chars, logger);
                    }

                    if (chars.size() > 0) {
                        // Characteristics already known, no service discovery needed
                        logger.d(">> Parent onCharacteristicsDiscovered (pre discovery characteristics found)");
                        EnumSet<BTLECharacteristic.Type> uuids = EnumSet.copyOf(chars.keySet());
                        mParent.onCharacteristicsDiscovered(uuids);   //TODO avoid copy
                        gotoState(new State_CONNECTED(gatt, chars));
                    } else if (gatt.discoverServices()) {
                        logger.i(">> GATT discoverServices() OK");
                    } else {
                        logger.e(">> GATT discoverServices() FAIL");
                        gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_DISCOVER_SERVICES_FAILURE));
                    }
                    break;

                case POLL:
                    long state_time_sec = iterateStateTime();

                    if (state_time_sec >= DISCOVERY_TIMEOUT_SEC) {
                        logger.e(this, "TIMEOUT");
                        gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_DISCOVER_SERVICES_TIMEOUT));
                    } else if ((state_time_sec % 5) == 0) {
                        logger.d("Still discovering...");
                    }
                    break;

                case SERVICES:
                    // args[0] is the boolean from onServDiscovered, true only when the status was
                    // GATT_SUCCESS.
                    boolean servicesDiscovered = (boolean) args[0];

                    if (servicesDiscovered) {
                        synchronized (chars) {
                            fillChars(gatt, chars, logger);
                        }

                        // EnumSet.copyOf throws on an empty collection that is not an EnumSet, so
                        // the size check is needed. The parent is called while the state is still
                        // DISCOVERING with the map filled. Commands queued from that callback are
                        // accepted, and they survive the move to CONNECTED because entering a
                        // connected state clears nothing.
                        if (chars.size() > 0) {
                            EnumSet<BTLECharacteristic.Type> uuids = EnumSet.copyOf(chars.keySet());
                            logger.d(">> Parent onCharacteristicsDiscovered");
                            mParent.onCharacteristicsDiscovered(uuids);   //TODO avoid copy
                        }

                        // Success with no supported characteristics still reaches CONNECTED, but
                        // the parent is not told of any characteristics.
                        gotoState(new State_CONNECTED(gatt, chars));
                    } else {
                        gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_DISCOVER_SERVICES_FAILURE));
                    }
                    break;

                case INTERRUPT:
                    gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_INTERUPTED));
                    break;

                case DISCONNECT:
                    gotoState(new State_DISCONNECTING(gatt));
                    break;

                case GATT_DISCONN:
                    gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_CONNECTION_LOST));
                    break;

                case CONNECT:
                case GATT_CONN:
                case MTU_RSP:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                case DISCOVERY_RESULT:
                    break;

                default:
                    Logger.assert_(event);
                    break;
            }
        }

        @Override
        public SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        /**
         * Returns null until the map is filled, so queue calls are refused during discovery.
         */
        @Override
        public BluetoothGatt getConnectedGatt() {
            synchronized (chars) {
                return (chars.isEmpty()) ? null : gatt;
            }
        }

        @Override
        public BTLECharacteristic getChar(BTLECharacteristic.Type charType) {
            synchronized (chars) {
                return chars.get(charType);
            }
        }

        @Override
        public Map<BTLECharacteristic.Type, BTLECharacteristic> copyChars() {
            synchronized (chars) {
                return (chars.isEmpty()) ? new EnumMap<>(BTLECharacteristic.Type.class) : new EnumMap<>(chars);
            }
        }

        @Override
        public boolean hasWakeLock() {
            return true;
        }

        @Override
        public String toString() {
            return "DISCOVERING";
        }
    }

    // //////////////////////////////////////////////////////////////////////////

    public class State_CONNECTED extends State {

        /**
         * Increments in step with polls, so the log line appears every 60 polls.
         */
        long pollCount = 0;

        @NonNull
        final BluetoothGatt gatt;
        @NonNull
        final Map<BTLECharacteristic.Type, BTLECharacteristic> chars;

        public State_CONNECTED(@NonNull BluetoothGatt gatt, @NonNull Map<BTLECharacteristic.Type, BTLECharacteristic> chars) {
            this.gatt = gatt;
            // A read-only view of the map that DISCOVERING filled; no state writes to it
            // afterwards.
            this.chars = Collections.unmodifiableMap(chars);
        }

        @Override
        public void handleEvent(@NonNull Event event, @Nullable Object... args) {
            switch (event) {
                case STATE_ENTRY:

                    // The connection is complete, so the shared connect-queue slot is freed for
                    // the next device.
                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                    }

                    if (mCfg.isBtlePreDiscoveryRequired()) {
                        logger.i("handleEvent STATE_ENTRY stopDiscovery");
                        requestStopDiscovery();
                    }
                    break;

                case POLL:
                    long state_time_sec = iterateStateTime();

                    mParent.onConnectedPoll(state_time_sec);

                    pollCount++;
                    if ((pollCount % 60) == 0) {
                        logger.d("handleEvent connected for", pollCount, "sec");
                    }
                    break;

                // The command captures this state's GATT. Its fixed id "RSSI" is what onRssiRead
                // completes, with the RSSI as an Integer response.
                case READ_RSSI:
                    final BluetoothDevice device = mDevice;

                    CmdQueue.Cmd cmd = new CmdQueue.Cmd(device, "RSSI", null, null, 20000, 1) {
                        @Override
                        public CmdSendResult sendReq() {
                            boolean ok = gatt.readRemoteRssi();
                            logger.ve(ok, ">> GATT readRemoteRssi", ToString.ok(ok));
                            return (ok) ? CmdSendResult.SENT_OK : CmdSendResult.SEND_FAIL;
                        }

                        @Override
                        public void onCmdFail() {
                            logger.e("<< GATT readRemoteRssi FAILED");
                        }

                        @Override
                        public void onCmdRspOk(@NonNull Object rsp) {
                            int rssi = (Integer) rsp;
                            logger.v("<< GATT readRemoteRssi OK", rssi);
                            mParent.onReadRemoteRssi(rssi);
                        }
                    };
                    BTLECmdQueue.addP1(cmd);
                    break;

                case DISCONNECT:
                    gotoState(new State_DISCONNECTING(gatt));
                    break;

                case GATT_DISCONN:
                    gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_CONNECTION_LOST));
                    break;

                case INTERRUPT:
                    gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_INTERUPTED));
                    break;

                case CONNECT:
                case GATT_CONN:
                case SERVICES:
                case MTU_RSP:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                case DISCOVERY_RESULT:
                    break;

                default:
                    Logger.assert_(event);
                    break;
            }
        }

        @Override
        public SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTED;
        }

        @Override
        public boolean hasWakeLock() {
            return true;
        }

        @Override
        public BluetoothGatt getConnectedGatt() {
            return gatt;
        }

        @Override
        public BTLECharacteristic getChar(BTLECharacteristic.Type charType) {
            return chars.get(charType);
        }

        @Override
        public Map<BTLECharacteristic.Type, BTLECharacteristic> copyChars() {
            // The EnumMap copy constructor throws on an empty map that is not an EnumMap, and
            // chars here is an unmodifiable wrapper, so the empty case builds an empty map
            // instead.
            return (chars.isEmpty()) ? new EnumMap<BTLECharacteristic.Type, BTLECharacteristic>(BTLECharacteristic.Type.class) : new EnumMap<>(chars);
        }

        @Override
        public String toString() {
            return "CONNECTED";
        }
    }

    // //////////////////////////////////////////////////////////////////////////

    public class State_DISCONNECTING extends State {

        /**
         * May be null, taken from CONNECTING's reference.
         */
        @Nullable
        final BluetoothGatt gatt;

        public State_DISCONNECTING(@Nullable BluetoothGatt gatt) {
            this.gatt = gatt;
        }

        @Override
        public void handleEvent(@NonNull Event event, @Nullable Object... args) {
            switch (event) {
                case STATE_ENTRY:

                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                    }

                    // gattDisconnect may also refresh or toggle Bluetooth, depending on the config
                    // and the imminent flag.
                    if (gatt != null) {
                        gattDisconnect(gatt);
                    }

                    if (mCfg.isBtlePreDiscoveryRequired()) {
                        logger.i("handleEvent STATE_ENTRY stopDiscovery");
                        requestStopDiscovery();
                    }
                    break;

                case POLL:
                    long state_time_sec = iterateStateTime();

                    // If no GATT_DISCONN arrives within 10 polls, the state still moves to
                    // DISCONNECTED, which closes the GATT.
                    if (state_time_sec >= DISCONNECTING_TIMEOUT_SEC) {
                        logger.e(this, "TIMEOUT");
                        gotoState(new State_DISCONNECTED(gatt));
                    } else if ((state_time_sec % 5) == 0) {
                        logger.d("Still disconnecting...");
                    }
                    break;

                case DISCONNECT:
                    break;

                case GATT_DISCONN:
                    gotoState(new State_DISCONNECTED(gatt));
                    break;

                case CONNECT:
                case GATT_CONN:
                case SERVICES:
                case MTU_RSP:
                case INTERRUPT:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                case DISCOVERY_RESULT:
                    break;

                default:
                    Logger.assert_(event);
                    break;
            }
        }

        @Override
        public SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.DISCONNECTING;
        }

        @Override
        public boolean hasWakeLock() {
            return false;
        }


        @Override
        public String toString() {
            return "DISCONNECTING";
        }
    }

    // //////////////////////////////////////////////////////////////////////////

    public class State_RECOVERING extends State {

        @Nullable
        final BluetoothGatt deadGatt;

        /**
         * The number of polls to wait, read once at construction.
         */
        final int recoveryTimeSec;

        /**
         * Construction itself reads the recovery wait and resets it to 6, then reports the error
         * to the parent. States create this object inside handleEvent, so this code runs under
         * mustLock.
         */
        public State_RECOVERING(@Nullable BluetoothGatt deadGatt, SensorConnectionError error) {
            this.deadGatt = deadGatt;
            int recoveryTimeSec;
            synchronized (mustLock) {
                recoveryTimeSec = mustLock.recoveryTimeSec;
                mustLock.recoveryTimeSec = RECOVERY_TIMEOUT_SEC;
            }
            this.recoveryTimeSec = recoveryTimeSec;
            mParent.onDeviceError(error);
        }

        @Override
        public void handleEvent(@NonNull Event event, @Nullable Object... args) {
            switch (event) {
                case STATE_ENTRY:

                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                    }

                    // The GATT is disconnected and closed right away, so a later GATT_DISCONN is
                    // ignored and the next attempt starts from a fresh connectGatt.
                    if (deadGatt != null) {
                        gattDisconnect(deadGatt);
                        gattClose(deadGatt);
                    }

                    if (mCfg.isBtlePreDiscoveryRequired()) {
                        logger.i("handleEvent STATE_ENTRY stopDiscovery");
                        requestStopDiscovery();
                    }

                    break;

                case GATT_DISCONN:
                    break;

                case POLL:
                    long state_time_sec = iterateStateTime();
                    // For example, after interrupt() the wait is 2, so the second poll moves back
                    // to WAIT_CONNECT; any other error waits 6 polls.
                    if (state_time_sec >= recoveryTimeSec) {
                        logger.i("RECOVERY COMPLETE");
                        gotoState(new State_WAIT_CONNECT());
                    }
                    break;

                case INTERRUPT:
                    break;

                // The GATT was already closed on entry, so DISCONNECTED receives null.
                case DISCONNECT:
                    gotoState(new State_DISCONNECTED(null));
                    break;

                case CONNECT:
                case GATT_CONN:
                case SERVICES:
                case MTU_RSP:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                case DISCOVERY_RESULT:
                    break;

                default:
                    Logger.assert_(event);
                    break;
            }
        }

        /**
         * Reports CONNECTING, so the parent sees no state change while the machine cycles between
         * recovery and reconnecting.
         */
        @Override
        public SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        public boolean hasWakeLock() {
            return true;
        }

        @Override
        public String toString() {
            return "RECOVERING";
        }
    }

    // //////////////////////////////////////////////////////////////////////////

    public class State_DISCONNECTED extends State {

        @Nullable
        BluetoothGatt deadGatt;

        public State_DISCONNECTED(@Nullable BluetoothGatt deadGatt) {
            this.deadGatt = deadGatt;
        }

        @Override
        public void handleEvent(@NonNull Event event, @Nullable Object... args) {
            // Final cleanup: close any remaining GATT, request garbage collection and stop the
            // GATT callback.
            switch (event) {
                case STATE_ENTRY:
                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                    }

                    if (deadGatt != null) {
                        gattClose(deadGatt);
                        deadGatt = null;
                    }

                    System.gc();

                    mBTLEGattCallback.stop();
                    break;

                case DISCONNECT:
                    break;

                case DISCOVERY_RESULT:
                    break;

                // The poller is stopped on entry, so a POLL here is unexpected. CONNECT is also
                // only logged, so this instance does not reconnect.
                case CONNECT:
                case GATT_CONN:
                case SERVICES:
                case MTU_RSP:
                case INTERRUPT:
                case GATT_DISCONN:
                case READ_RSSI:
                case POLL:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                default:
                    Logger.assert_(event);
                    break;
            }
        }

        @Override
        public SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.DISCONNECTED;
        }

        @Override
        public boolean hasWakeLock() {
            return false;
        }

        @Override
        public String toString() {
            return "DISCONNECTED";
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // CALLBACK
    // //////////////////////////////////////////////////////////////////////////

    @NonNull
    private final BTLEGattCallback mBTLEGattCallback = new BTLEGattCallback() {

        // Turns Android GATT callbacks into state-machine events, or into queue responses matched
        // by the same ids the commands were queued with.
        @Override
        public void onConnectionStateChanged(int status, int newState) {
            boolean statusIsGood = status == BluetoothGatt.GATT_SUCCESS;
            logger.ie(statusIsGood, "<< GATT onConnectionStateChanged", BTLEStrings.gattStatus(status), BTLEStrings.gattConnectionState(newState));

            // The choice depends only on newState; the status is only logged. Other values of
            // newState raise no event.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                handleEvent(Event.GATT_CONN);
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                handleEvent(Event.GATT_DISCONN);
            }
        }

        @Override
        public void onServDiscovered(int status) {
            boolean statusIsGood = status == BluetoothGatt.GATT_SUCCESS;
            logger.de(statusIsGood, "<< GATT onServDiscovered", BTLEStrings.gattStatus(status));
            // The success flag travels as args[0] to DISCOVERING's SERVICES case.
            handleEvent(Event.SERVICES, statusIsGood);
        }

        @Override
        public void onCharRead(UUID charUuid, int status, byte[] value) {
            // Any status other than GATT_SUCCESS completes the command as failed, and the value is
            // passed along as its response.
            boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            String cmdId = createReadId(charUuid);
            BTLECmdQueue.onCmdRsp(mDevice, cmdId, ok, value);
        }

        @Override
        public void onCharWrite(UUID charUuid, int status) {
            boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            String cmdId = createWriteId(charUuid);
            BTLECmdQueue.onCmdRsp(mDevice, cmdId, ok);
        }

        @Override
        public void onCharChanged(UUID charUuid, byte[] value) {
            // Notifications and indications bypass the command queue. UUIDs with no known type are
            // logged and dropped.
            BTLECharacteristic.Type btleCharType = BTLECharacteristic.Type.fromUuid(charUuid);

            if (btleCharType == null) {
                logger.e("onCharChanged unrecognized characteristic", charUuid);
                return;
            }

            mParent.onCharacteristicChanged(btleCharType, value);

        }

        @Override
        public int getBtleConnectionEventDelayMs() {
            return mCfg.getBtleConnectionEventDelayMs();
        }

        @Override
        public void onDescripWrite(UUID charUuid, UUID descriptorUuid, int status) {
            boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            String cmdId = createWriteId(charUuid, descriptorUuid);
            BTLECmdQueue.onCmdRsp(mDevice, cmdId, ok);
        }

        @Override
        public void onRssiRead(int rssi, int status) {
            boolean statusIsGood = status == BluetoothGatt.GATT_SUCCESS;
            BTLECmdQueue.onCmdRsp(mDevice, "RSSI", statusIsGood, rssi);
        }

        // MTU_RSP is raised whatever the status. The size is not used here; getMaxPacketSize asks
        // the callback instead.
        @Override
        public void onMaxPacketSizeChanged(int maxPacketSizeBytes, int status) {
            boolean hasMaxPacketSizeChanged = status == BluetoothGatt.GATT_SUCCESS;
            logger.ie(hasMaxPacketSizeChanged, "<< GATT onMaxPacketSizeChanged", BTLEStrings.gattStatus(status), maxPacketSizeBytes);
            handleEvent(Event.MTU_RSP);
        }
    };

    // //////////////////////////////////////////////////////////////////////////
    // MUST LOCK
    // //////////////////////////////////////////////////////////////////////////

    private boolean writeChar(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic char1) {
        // An exception from writeCharacteristic is logged and turned into false, which the write
        // command reports as SEND_FAIL.
        try {
            return gatt.writeCharacteristic(char1);
        } catch (Exception e) {
            logger.e("writeCharacteristic Exception", e);
            return false;
        }
    }

    /**
     * Holds the current state, the imminent-change flag and the next recovery wait. Every read and
     * write happens inside synchronized (mustLock), and state transitions run while it is held.
     */
    public class MustLock {

        @NonNull
        State state = new State_NULL();
        boolean charChangeImminent = false;
        int recoveryTimeSec = RECOVERY_TIMEOUT_SEC;
    }

    @NonNull
    private final MustLock mustLock = new MustLock();

    /**
     * Clears the map, then adds one entry per supported characteristic across all services. A null
     * service list leaves it empty, and characteristics that BTLECharacteristic.create rejects are
     * skipped.
     */
    private static void fillChars(final @NonNull BluetoothGatt gatt, final @NonNull Map<BTLECharacteristic.Type, BTLECharacteristic> chars, final @NonNull Logger logger) {
        chars.clear();

        List<BluetoothGattService> gattServices = gatt.getServices();

        if (gattServices == null) {
            return;
        }

        for (BluetoothGattService service : gattServices) {

            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();

            if (characteristics == null) {
                continue;
            }

            for (BluetoothGattCharacteristic gattCharacteristic : characteristics) {

                BTLECharacteristic btleCharacteristic = BTLECharacteristic.create(gattCharacteristic);

                if (btleCharacteristic == null) {
                    logger.v("CHAR unsupported characteristic", gattCharacteristic.getUuid());
                    continue;
                }

                int p = btleCharacteristic.getRawCharacteristic().getProperties();

                logger.v("CHAR", btleCharacteristic,
                        BTLEStrings.gattCharacteristicProperties(p));

                // Keyed by type, so if two characteristics map to the same type, the one found
                // later replaces the earlier one.
                chars.put(btleCharacteristic.getType(), btleCharacteristic);
            }
        }
    }
}
