/*
 * Configures a ServiceClient for a remote authentication service by supplying the interface
 * descriptor, the start action, the minimum version and an extras bundle. It decides whether
 * sign-in is needed from the configured account and scopes, and turns the bound IBinder into an
 * interface object. The base class makes these calls; these overrides only answer its queries.
 */
package app.auth;

import callbacks.ConnectionCallbacks;
import callbacks.ConnectionFailedListener;

import client.ClientSettings;
import client.ServiceClient;

import authapi.AuthApi;
import authapi.AuthOptions;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

public final class AuthClient extends ServiceClient {
    public final Bundle authExtras;

    public AuthClient(Context context, Looper looper, ClientSettings settings, AuthOptions options, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 16, settings, connectionCallbacks, connectionFailedListener);
        this.authExtras = options != null ? new Bundle((Bundle) null) : new Bundle();
    }

    @Override
    public final boolean requiresSignIn() {
        ClientSettings settings = this.clientSettings;
        Account account = settings.account;
        // Sign-in is required only when the account has a non-empty name and the scope list is not
        // empty, and both branches below reduce to that scope check; for example, a named account
        // with no scopes returns false.
        if (!TextUtils.isEmpty(account != null ? account.name : null)) {
            com.google.android.gms.common.api.a_2 key = AuthApi.API;
            if (settings.apiSettings.get(key) != null) {
                return !settings.scopes.isEmpty();
            }
            if (!settings.scopes.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Bundle getServiceExtras() {
        // The same bundle instance is returned on every call, so a change a caller makes to it is
        // seen by later calls.
        return this.authExtras;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.auth.service.START";
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        AuthBinderProxy iInterface;
        if (binder == null) {
            iInterface = null;
        } else {
            // queryLocalInterface returns a local object when the binder lives in this process,
            // and that object is reused without wrapping; otherwise a new proxy wraps the remote
            // binder.
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
            if (queryLocalInterface instanceof AuthBinderProxy) {
                iInterface = (AuthBinderProxy) queryLocalInterface;
            } else {
                iInterface = new AuthBinderProxy(binder);
            }
        }
        return iInterface;
    }
}
