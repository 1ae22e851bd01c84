/*
 * Minimal IInterface that holds a service IBinder and hands it back from asBinder; AuthClient uses
 * it to wrap remote binders.
 */
package app.auth;

import android.os.IBinder;
import android.os.IInterface;

public final class AuthBinderProxy implements IInterface {
    public final IBinder binder;

    public AuthBinderProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
