/*
 * Coroutine exception handler that logs any exception it receives under a fixed tag and message.
 * If ResistanceConstants currently holds a SplashStartupHelper, it then calls handleStartupError
 * on it; with none, the failure is only logged. For coroutines to find it as their handler, it
 * must be built with CoroutineExceptionHandler.Key.
 */
package app.core2;

import kotlinx.coroutines.CoroutineExceptionHandler;

import android.util.Log;

import app.play.listeners.SplashStartupHelper;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class UserExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public UserExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override public final void handleException(CoroutineContext context, Throwable exception) {
        Log.e("UserSingleton", "connectUserWithAccessToken: Erreur lors de la connexion", exception);
        SplashStartupHelper startupHelper = ResistanceConstants.getStartupHelper();
        if (startupHelper != null) {
            startupHelper.handleStartupError();
        }

    }
}
