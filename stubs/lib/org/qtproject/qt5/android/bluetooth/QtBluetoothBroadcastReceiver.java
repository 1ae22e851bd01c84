// Stand-in for Qt 5's Android Bluetooth receiver (org.qtproject.qt5.android.bluetooth, shipped with
// Qt's native libraries, which no registry serves): the app only reads the Qt context it holds,
// which nothing sets without Qt.
package org.qtproject.qt5.android.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QtBluetoothBroadcastReceiver extends BroadcastReceiver {
    public static Context qtContext;

    @Override
    public void onReceive(Context context, Intent intent) {}
}
