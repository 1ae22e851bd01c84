/*
 * Runs Bluetooth LE device discovery through one of three scanner variants, which create() picks
 * from the running API level, and forwards each advertisement that maps to a known SensorType to
 * the Parent. The API 18 variant reads the sensor type from the raw scan-record bytes. The API 21
 * and 23 variants read it from the advertised service UUIDs, and when that fails they fall back to
 * onScanResultNameOnly, which matches the advertised name against ProductType. Callers must start
 * and stop a scan on the same instance, because each variant stops the scan through the callback
 * object it registered. The API 23 variant also checks location permission and location services
 * before it scans.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.android.BTAdapter;
import com.ralrevio.common.android.PermissionChecker;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLEStrings;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;
import com.ralrevio.connector.util.btle.BTLEChecker;

import java.util.ArrayList;
import java.util.List;

public abstract class BTLEStackScanner {

    /**
     * Receives discovery results and supplies the Context used for permission checks. Every
     * variant reports through the same onDiscoveryResult call and passes null advData when only
     * the name was matched.
     */
    public interface Parent {
        void onDiscoveryResult(@NonNull String sensorName, @NonNull BluetoothDevice bluetoothDevice,
                @IntRange(from = -128, to = 127) int rssi, @NonNull SensorType sensorType,
                @Nullable BTLEAdvData advData);

        @NonNull
        Context getContext();
    }

    /**
     * Fixed at construction. The scan callbacks and onScanResultNameOnly deliver results to it
     * through getParent().
     */
    @NonNull
    private final Parent parent;
    /**
     * Private, so only the nested variants built through create() can subclass it.
     */
    private BTLEStackScanner(@NonNull Parent parent) {
        this.parent = parent;
    }

    @SuppressWarnings("JavadocReference")
    @TargetApi(18)
    public static class Sdk18 extends BTLEStackScanner {

        private static final Logger L = new Logger("BTLEStackScanner.Sdk18");

        /**
         * One callback instance per scanner. stopLeScan must receive this same object to end the
         * scan that startLeScan began.
         */
        private 
        @NonNull
        final LeScanCallback mLeScanCallback = new LeScanCallback() {

            @Override
            public void onLeScan(@NonNull BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
                // A device whose raw record yields no SensorType is dropped silently. This variant
                // has no name-based fallback, unlike the newer ones.
                SensorType sensorType = BTLEScanRecord.getSensorTypeFromScanRecord(scanRecord);
                if (sensorType != null) {
                    BTLEAdvData advData = BTLEScanRecord.getAdvDataFromScanRecord(sensorType, scanRecord);
                    String sensorname = bluetoothDevice.getName();
                    // A device with no name is logged and not reported, since onDiscoveryResult
                    // takes a non-null name.
                    if (sensorname != null) {
                        L.v("onLeScan", sensorname, rssi);
                        getParent().onDiscoveryResult(sensorname, bluetoothDevice, rssi, sensorType, advData);
                    } else {
                        L.e("onLeScan no name");
                    }
                }
            }

        };

        private Sdk18(@NonNull Parent parent) {
            super(parent);
        }

        @Override
        public
        @NonNull
        DiscoveryResultCode startDiscovery() {

            // A missing adapter and a disabled one both return HARDWARE_NOT_ENABLED, so callers
            // cannot tell them apart from the result code.
            BTAdapter adapter = BTAdapter.getDefaultAdapter();

            if (adapter == null) {
                L.e("startDiscovery no adapter");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }

            if (!adapter.isEnabled()) {
                L.w("startDiscovery not enabled");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }

            // startLeScan returns false when the stack refuses the scan, which maps to FAILED;
            // true maps to SUCCESS.
            if (adapter.startLeScan(mLeScanCallback)) {
                L.i("startDiscovery startLeScan OK");
                return DiscoveryResultCode.SUCCESS;
            } else {
                L.e("startDiscovery startLeScan FAILED");
                return DiscoveryResultCode.FAILED;
            }
        }

        @Override
        public void stopDiscovery() {
            // With no adapter there is nothing to stop, so it only logs and returns.
            BTAdapter adapter = BTAdapter.getDefaultAdapter();

            if (adapter == null) {
                L.e("stopDiscovery no adapter");
                return;
            }

            L.i("stopDiscovery");
            adapter.stopLeScan(mLeScanCallback);
        }

    }

    @SuppressWarnings("JavadocReference")
    @TargetApi(21)
    public static class Sdk21 extends BTLEStackScanner {

        private static final Logger L = new Logger("BTLEStackScanner.Sdk21");

        /**
         * Shared by startScan and stopScan. The stack identifies the scan by this callback
         * instance, so passing a different object to stopScan would not stop it.
         */
        private 
        @NonNull
        final ScanCallback mScanCallback = new ScanCallback() {

            @Override
            public void onScanResult(int callbackType, ScanResult scanResult) {
                // Each missing piece (result, record, name, device) ends processing early with a
                // log line, so onDiscoveryResult only ever sees non-null values for them.
                if (scanResult == null) {
                    L.e("onScanResult result null");
                    return;
                }

                ScanRecord scanRecord = scanResult.getScanRecord();
                if (scanRecord == null) {
                    L.e("onScanResult scanRecord null", scanResult);
                    return;
                }

                String sensorname = scanRecord.getDeviceName();

                if (sensorname == null) {
                    L.e("onScanResult Name null", scanResult);
                    return;
                }

                BluetoothDevice btleDevice = scanResult.getDevice();
                if (btleDevice == null) {
                    L.e("onScanResult Device null", scanResult);
                    return;
                }
                
                int rssi = scanResult.getRssi();
                List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();

                // With no service UUIDs, or with UUIDs that map to no SensorType, the device is
                // still reported if its advertised name matches a ProductType. In that case
                // advData is null.
                if (serviceUuids == null) {
                    L.v("onScanResult ServiceUuids null", scanResult);
                    onScanResultNameOnly(getParent(), btleDevice, sensorname, rssi);
                } else {
                    SensorType sensorType = BTLEScanRecord.getSensorTypeFromServiceUuids(serviceUuids);

                    if (sensorType == null) {
                        onScanResultNameOnly(getParent(), btleDevice, sensorname, rssi);
                    } else {
                        // The advertising data is parsed from the raw record bytes only once a
                        // SensorType is known, because the parser takes the type as input. Missing
                        // bytes give null advData rather than skipping the report.
                        byte[] bytes = scanRecord.getBytes();
                        BTLEAdvData advData = (bytes != null) ? BTLEScanRecord.getAdvDataFromScanRecord(
                                sensorType, bytes) : null;

                        // The scan settings leave the callback type at its default of ALL_MATCHES,
                        // so that is the only type reported. Any other type is logged and the
                        // result is dropped.
                        switch (callbackType) {
                            case ScanSettings.CALLBACK_TYPE_ALL_MATCHES:
                                L.v("onScanResult ALL_MATCHES", sensorname, rssi);
                                getParent().onDiscoveryResult(sensorname, btleDevice, rssi, sensorType, advData);
                                break;
                            case ScanSettings.CALLBACK_TYPE_FIRST_MATCH:
                            case ScanSettings.CALLBACK_TYPE_MATCH_LOST:
                            default:
                                L.e("onScanResult unexpected callbackType", callbackType);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                // Error code 1 is handled by stopping and then restarting discovery on this same
                // instance with the same callback. Any other code is only logged.
                if (errorCode == 1) {
                    L.i("onScanFailed", BTLEStrings.scanCallbackErrorCode(errorCode), "restarting");
                    stopDiscovery();
                    startDiscovery();
                } else {
                    L.e("onScanFailed", BTLEStrings.scanCallbackErrorCode(errorCode));
                }
            }

        };

        private Sdk21(@NonNull Parent parent) {
            super(parent);
        }

        @Override
        public
        @NonNull
        DiscoveryResultCode startDiscovery() {
            L.i("startDiscovery");

            BTAdapter adapter = BTAdapter.getDefaultAdapter();

            if (adapter == null) {
                L.e("startDiscovery no adapter");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }

            if (!adapter.isEnabled()) {
                L.w("startDiscovery not enabled");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }

            // Balanced scan mode and an empty filter list pass every advertisement to
            // mScanCallback. All filtering by name, UUID and sensor type happens in onScanResult.
            ScanSettings.Builder builder = new ScanSettings.Builder();
            builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
            ScanSettings mScanSettings = builder.build();

            List<ScanFilter> filters = new ArrayList<>();

            // getBluetoothLeScanner returns null when Bluetooth is off, and that case gives FAILED
            // rather than HARDWARE_NOT_ENABLED.
            BluetoothLeScanner mBLEScanner = adapter.getBluetoothLeScanner();

            if (mBLEScanner == null) {
                L.e("startDiscovery no scanner");
                return DiscoveryResultCode.FAILED;
            }

            // Exceptions from startScan, such as a SecurityException for a missing permission, are
            // caught and turned into FAILED instead of reaching the caller.
            try {
                mBLEScanner.startScan(filters, mScanSettings, mScanCallback);
            } catch (Exception e) {
                L.e("startDiscovery Exception", e);
                e.printStackTrace();
                return DiscoveryResultCode.FAILED;
            }

            return DiscoveryResultCode.SUCCESS;
        }

        @Override
        public void stopDiscovery() {

            BTAdapter adapter = BTAdapter.getDefaultAdapter();

            if (adapter == null) {
                L.e("stopDiscovery no adapter");
                return;
            }

            L.i("stopDiscovery");

            BluetoothLeScanner mBLEScanner = adapter.getBluetoothLeScanner();

            if (mBLEScanner == null) {
                L.e("stopDiscovery no scanner");
                return;
            }

            // Failures while stopping are only logged, because the method has no result through
            // which to report them.
            try {
                mBLEScanner.stopScan(mScanCallback);
            } catch (Exception e) {
                L.e("stopDiscovery Exception", e);
                e.printStackTrace();
            }

        }


    }

    @SuppressWarnings("JavadocReference")
    @TargetApi(23)
    public static class Sdk23 extends BTLEStackScanner {

        private static final Logger L = new Logger("BTLEStackScanner.Sdk23");

        /**
         * Registered by startDiscovery and passed again to stopScan. The identity of this instance
         * is what ties the two calls together.
         */
        private 
        @NonNull
        final ScanCallback mScanCallback = new ScanCallback() {

            @Override
            public void onScanResult(int callbackType, ScanResult scanResult) {
                // This repeats the constructor's API check. Since the constructor rejects anything
                // below API 23, the else branch is not reached for an existing instance.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (scanResult == null) {
                        L.e("onScanResult result null");
                        return;
                    }

                    ScanRecord scanRecord = scanResult.getScanRecord();
                    if (scanRecord == null) {
                        L.e("onScanResult scanRecord null", scanResult);
                        return;
                    }

                    String sensorname = scanRecord.getDeviceName();

                    // Unnamed devices are dropped here without a log line, unlike in the API 21
                    // variant.
                    if (sensorname == null) {
                        return;
                    }

                    BluetoothDevice btleDevice = scanResult.getDevice();
                    if (btleDevice == null) {
                        L.e("onScanResult Device null", scanResult);
                        return;
                    }

                    int rssi = scanResult.getRssi();

                    List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();

                    // Same fallback as the API 21 variant: the device can still be reported
                    // through a ProductType name match, with null advData.
                    if (serviceUuids == null) {
                        L.v("onScanResult ServiceUuids null", scanResult);
                        onScanResultNameOnly(getParent(), btleDevice, sensorname, rssi);
                    } else {
                        SensorType sensorType = BTLEScanRecord.getSensorTypeFromServiceUuids(serviceUuids);
                        if (sensorType == null) {
                            onScanResultNameOnly(getParent(), btleDevice, sensorname, rssi);
                        } else {
                            byte[] bytes = scanRecord.getBytes();
                            BTLEAdvData advData = (bytes != null) ? BTLEScanRecord
                                    .getAdvDataFromScanRecord(sensorType, bytes) : null;

                            switch (callbackType) {
                                case ScanSettings.CALLBACK_TYPE_ALL_MATCHES:
                                    L.v("onScanResult ALL_MATCHES", sensorname, rssi);
                                    getParent().onDiscoveryResult(sensorname, btleDevice, rssi, sensorType, advData);
                                    break;
                                case ScanSettings.CALLBACK_TYPE_FIRST_MATCH:
                                case ScanSettings.CALLBACK_TYPE_MATCH_LOST:
                                default:
                                    L.e("onScanResult unexpected callbackType", callbackType);
                                    break;
                            }
                        }
                    }

                } else {
                    throw new AssertionError("SDK=" + Build.VERSION.SDK_INT);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Code 1 triggers a stop and then a restart of this scanner. Other codes are
                    // only logged.
                    if (errorCode == 1) {
                        L.i("onScanFailed", BTLEStrings.scanCallbackErrorCode(errorCode), "restarting");
                        stopDiscovery();
                        startDiscovery();
                    } else {
                        L.e("onScanFailed", BTLEStrings.scanCallbackErrorCode(errorCode));
                    }
                }
            }

        };

        /**
         * Construction fails with an AssertionError below API 23, which keeps the API-level checks
         * inside the methods true for every live instance.
         */
        private Sdk23(@NonNull Parent parent) {
            super(parent);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                throw new AssertionError("SDK=" + Build.VERSION.SDK_INT);
            }
        }

        @Override
        public
        @NonNull
        DiscoveryResultCode startDiscovery() {
            L.i("startDiscovery");

            BTAdapter adapter = BTAdapter.getDefaultAdapter();

            if (adapter == null) {
                L.e("startDiscovery no adapter");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }

            if (!adapter.isEnabled()) {
                L.w("startDiscovery not enabled");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Context context = getParent().getContext();

                // Either fine or coarse location permission is enough. If both are missing,
                // INSUFFICIENT_PERMISSIONS is returned before the scanner is looked up.
                if (!PermissionChecker.hasAny(context, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    L.e("startDiscovery insufficient permissions");
                    return DiscoveryResultCode.INSUFFICIENT_PERMISSIONS;
                }

                // Permission alone is not enough: location services must also pass
                // BTLEChecker.isLocationServiceForBtleOk, otherwise the result is
                // LOCATION_SERVICES_DISABLED.
                if (!BTLEChecker.isLocationServiceForBtleOk(context)) {
                    L.e("startDiscovery location services disabled");
                    return DiscoveryResultCode.LOCATION_SERVICES_DISABLED;
                }

                // Uses the same balanced mode and empty filter list as the API 21 variant, so all
                // filtering is left to mScanCallback.
                ScanSettings.Builder builder = new ScanSettings.Builder();
                builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
                ScanSettings mScanSettings = builder.build();

                List<ScanFilter> filters = new ArrayList<>();

                BluetoothLeScanner mBLEScanner = adapter.getBluetoothLeScanner();

                if (mBLEScanner == null) {
                    L.e("startDiscovery no scanner");
                    return DiscoveryResultCode.FAILED;
                }

                try {
                    mBLEScanner.startScan(filters, mScanSettings, mScanCallback);
                } catch (Exception e) {
                    L.e("startDiscovery Exception", e);
                    e.printStackTrace();
                    return DiscoveryResultCode.FAILED;
                }

                return DiscoveryResultCode.SUCCESS;
            } else {
                throw new AssertionError("SDK=" + Build.VERSION.SDK_INT);
            }
        }

        @Override
        public void stopDiscovery() {
            BTAdapter adapter = BTAdapter.getDefaultAdapter();

            if (adapter == null) {
                L.e("stopDiscovery no adapter");
                return;
            }

            L.i("stopDiscovery");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BluetoothLeScanner mBLEScanner = adapter.getBluetoothLeScanner();

                if (mBLEScanner == null) {
                    L.e("stopDiscovery no scanner");
                    return;
                }

                try {
                    mBLEScanner.stopScan(mScanCallback);
                } catch (Exception e) {
                    L.e("stopDiscovery Exception", e);
                    e.printStackTrace();
                }
            } else {
                throw new AssertionError("SDK=" + Build.VERSION.SDK_INT);
            }

        }

    }

    /**
     * Reports a discovered device whose advertised name matches a known ProductType.
     *
     * @param advertisedName service advertised name
     */
    public static void onScanResultNameOnly(@NonNull Parent parent, @NonNull BluetoothDevice btleDevice,
            @NonNull String advertisedName, @IntRange(from = -128, to = 127) int rssi) {

        // The whole advertised name is looked up. A report is made only when the name yields a
        // ProductType whose SensorType is non-null, and it never carries advertising data.
        ProductType productType = ProductType.fromName(advertisedName);
        if (productType != null) {
            SensorType sensorType = productType.getSensorType();
            if (sensorType != null) {
                parent.onDiscoveryResult(advertisedName, btleDevice, rssi, sensorType, null);
            }
        }

    }

    /**
     * The caller must keep the returned instance, because only stopDiscovery on that same object
     * ends the scan its startDiscovery began.
     */
    @NonNull
    public static BTLEStackScanner create(@NonNull Parent parent) {
        // API 23 and above get the scanner that checks location permission first. API 21 and 22
        // get Sdk21, and everything below gets Sdk18.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new Sdk23(parent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new Sdk21(parent);
        } else {
            return new Sdk18(parent);
        }
    }

    /**
     * Returns SUCCESS only after the scan has been handed to the stack. Each failure path returns
     * another code instead of throwing.
     */
    @TargetApi(18)
    public abstract
    @NonNull
    DiscoveryResultCode startDiscovery();

    /**
     * Ends the scan started by startDiscovery on this instance. With no adapter or scanner it only
     * logs and returns.
     */
    @TargetApi(18)
    public abstract void stopDiscovery();

    @NonNull
    public Parent getParent() {
        return parent;
    }

}
