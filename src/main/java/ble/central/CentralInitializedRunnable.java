/*
 * Tells the owning manager's listener that initialization is done, and does nothing when no
 * listener is set.
 */
package ble.central;

public final class CentralInitializedRunnable implements Runnable {
    public final CentralManager owner;
    public CentralInitializedRunnable(CentralManager widget) {
        this.owner = widget;
    }
    @Override
    public final void run() {
        CentralManager centralManager = CentralManager.instance;
        CentralManagerListener listener = this.owner.listener;
        if (listener != null) {
            listener.bleCentralManagerDidInitialized();
        }
    }
}
