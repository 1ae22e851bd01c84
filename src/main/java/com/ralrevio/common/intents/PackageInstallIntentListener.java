/*
 * Reports each newly added package's name to onPackageAdded while started. start registers one
 * receiver and stop unregisters it. A non-null stored context means the receiver is registered, so
 * repeated calls are ignored.
 */
package com.ralrevio.common.intents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Hears packages being installed while started.
 */
public abstract class PackageInstallIntentListener {

    private Context mContext;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            if (data != null) {
                // The data URI has the form package:name, so its scheme-specific part is the bare
                // package name.
                onPackageAdded(data.getSchemeSpecificPart());
            }
        }
    };

    public abstract void onPackageAdded(String packageName);

    public synchronized void start(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry a data URI, so without this scheme the filter would match
            // none of them.
            filter.addDataScheme("package");
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    public synchronized void stop() {
        if (mContext != null) {
            mContext.unregisterReceiver(mReceiver);
            mContext = null;
        }
    }
}
