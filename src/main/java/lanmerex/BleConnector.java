/*
 * Configures and starts the shared BLE manager. initBle first fills in the options: timeouts,
 * retries, service and scan UUIDs and the device factory. Only when the manager has no context yet
 * does it store the context and adapter and check for BLE hardware. It then builds the
 * request-state implementations from their @ImplementedBy annotations, wires them into the request
 * singleton, wraps the callback manager in a dynamic proxy and registers a receiver for adapter
 * state changes. Outcomes reach the optional listener as status codes or as onRetry.
 */
package lanmerex;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import bleannotation.ImplementedBy;

import blecore.BluetoothStateObserver;

import blefactory.BleDeviceFactory;

import ble2.BleCallbackManager;
import ble2.BleCallbacks;
import ble2.ProxyInvocationHandler;

import blerequest.BleAuthState;
import blerequest.BleConnectState;
import blerequest.BleDeviceStore;
import blerequest.BleNotifyState;
import blerequest.BleReadState;
import blerequest.BleRssiState;
import blerequest.BleScanState;
import blerequest.BleWriteState;

import bleutil.UuidHelper;

import com.xm.fit.fsble.ble.BleRequestImpl;
import com.xm.fit.fsble.ble.exception.BleException;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.UUID;

import registry.ImplementationRegistry;

public final class BleConnector {

    /**
     * Optional receiver of init outcomes; initBle reads it once at the start, so it must be set
     * before that call, and every use is null-checked.
     */
    public com.xm.fit.fsble.ble.BleManager.Listener listener;

    public final void initBle(Context context) {
        com.xm.fit.fsble.ble.BleManager.Options options = com.xm.fit.fsble.ble.BleManager.getOptions();
        options.logEnabled = false;
        options.logTag = "AndroidBLE";
        options.c = true;
        options.f = false;
        // Connect timeout of 3000 ms with connectRetries set to 2.
        options.connectTimeoutMillis = 3000L;
        options.connectRetries = 2;
        options.serviceUuid = UUID.fromString(UuidHelper.fromShortUuid("fff0"));
        options.writeCharacteristicUuid = UUID.fromString(UuidHelper.fromShortUuid("fff2"));
        // Scanning is filtered to the 180d service, and writes go to fff2 under service fff0.
        options.scanServiceUuids = new UUID[]{UUID.fromString(UuidHelper.fromShortUuid("180d"))};
        UUID.fromString(UuidHelper.fromShortUuid("fff1"));
        options.deviceFactory = new BleDeviceFactory();

        com.xm.fit.fsble.ble.BleManager.Listener callback = listener;
        com.xm.fit.fsble.ble.BleManager.Options initOptions = com.xm.fit.fsble.ble.BleManager.getOptions();
        com.xm.fit.fsble.ble.BleManager ble = com.xm.fit.fsble.ble.BleManager.getInstance();
        // Checked only after the options above have been written, so even a null context leaves
        // them changed.
        if (context == null) {
            throw new BleException("context is null");
        }
        // A stored context means setup has already run; the listener gets 2001 and nothing is
        // rebuilt.
        if (ble.context != null) {
            if (callback != null) {
                callback.onStatus(2001);
            }
        } else {
            ble.context = context;
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            ble.adapter = defaultAdapter;
            // With no default adapter the listener gets 2007, but the context stays stored, so a
            // later call takes the 2001 branch.
            if (defaultAdapter == null) {
                if (callback != null) {
                    callback.onStatus(2007);
                }
            } else {
                if (defaultAdapter == null) {
                    ble.adapter = BluetoothAdapter.getDefaultAdapter();
                }
                // Setup needs both an adapter and the bluetooth_le system feature; without the
                // feature the listener gets 2005, and again the context stays stored.
                if (ble.adapter != null && context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                    com.xm.fit.fsble.ble.BleManager.activeOptions = initOptions == null ? com.xm.fit.fsble.ble.BleManager.getOptions() : initOptions;
                    com.xm.fit.fsble.ble.BleManager.Options activeOptions = com.xm.fit.fsble.ble.BleManager.activeOptions;
                    boolean logEnabled = activeOptions.logEnabled;
                    TextUtils.isEmpty(activeOptions.logTag);
                    // The handler's target is a BleCallbackManager; ble.client below is a proxy
                    // whose calls all go through this handler.
                    ProxyInvocationHandler handler = new ProxyInvocationHandler();
                    handler.target = new BleCallbackManager<>();
                    Class<?>[] requestClasses = {BleDeviceStore.class, BleNotifyState.class, BleConnectState.class,
                            BleReadState.class, BleWriteState.class, BleScanState.class, BleAuthState.class,
                            BleRssiState.class};
                    // The registry map is replaced rather than merged, so each full setup discards
                    // earlier instances.
                    ImplementationRegistry.implementations = new HashMap<>();
                    // Instantiate the implementation declared on each request class
                    for (int i = 0; i < 8; i++) {
                        Class<?> requestClass = requestClasses[i];
                        // Each @ImplementedBy value is created through its no-argument
                        // constructor; if that fails the exception is printed and the class gets
                        // no entry in the map.
                        if (requestClass.isAnnotationPresent(ImplementedBy.class)) {
                            for (Annotation annotation : requestClass.getDeclaredAnnotations()) {
                                if (annotation instanceof ImplementedBy) {
                                    try {
                                        ImplementationRegistry.implementations.put(requestClass,
                                                ((ImplementedBy) annotation).value().newInstance());
                                    } catch (InstantiationException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // The proxy implements the interfaces BleCallbackManager declares directly;
                    // the cast needs BleCallbacks among them or it throws ClassCastException.
                    ble.client = (BleCallbacks) Proxy.newProxyInstance(BleCallbackManager.class.getClassLoader(),
                            BleCallbackManager.class.getInterfaces(), handler);
                    // Seven of the eight request classes are copied into the request singleton;
                    // BleScanState is registered but not assigned here.
                    BleRequestImpl impl = BleRequestImpl.d();
                    impl.l = (BleDeviceStore) ImplementationRegistry.get(BleDeviceStore.class);
                    impl.m = (BleConnectState) ImplementationRegistry.get(BleConnectState.class);
                    impl.n = (BleNotifyState) ImplementationRegistry.get(BleNotifyState.class);
                    impl.p = (BleReadState) ImplementationRegistry.get(BleReadState.class);
                    impl.o = (BleWriteState) ImplementationRegistry.get(BleWriteState.class);
                    impl.r = (BleAuthState) ImplementationRegistry.get(BleAuthState.class);
                    impl.q = (BleRssiState) ImplementationRegistry.get(BleRssiState.class);
                    impl.c = context;
                    impl.b = com.xm.fit.fsble.ble.BleManager.getOptions();
                    impl.d = BluetoothAdapter.getDefaultAdapter();
                    // The adapter-state receiver is registered only once per manager, on the
                    // stored context; the receiver holds the observer through a WeakReference,
                    // while the observer holds the receiver strongly.
                    if (ble.adapterStateObserver == null) {
                        Context appContext = ble.context;
                        BluetoothStateObserver observer = new BluetoothStateObserver();
                        ble.adapterStateObserver = observer;
                        BluetoothStateObserver.StateReceiver receiver = new BluetoothStateObserver.StateReceiver();
                        receiver.observerRef = new WeakReference<>(observer);
                        observer.receiver = receiver;
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                        appContext.registerReceiver(observer.receiver, filter);
                    }
                    // Reached only after the full setup; the listener gets onRetry rather than a
                    // status code.
                    if (callback != null) {
                        callback.onRetry();
                    }
                } else if (callback != null) {
                    callback.onStatus(2005);
                }
            }
        }
    }
}
