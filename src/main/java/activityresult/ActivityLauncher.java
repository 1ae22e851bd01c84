package activityresult;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import app.authentication.AuthProvider;
import androidx.activity.compose.ManagedActivityResultLauncher;

/**
 * launch is given a launcher that takes an Intent and yields an ActivityResult.
 */
public interface ActivityLauncher {
    void onResult(AuthProvider request, ActivityResult result);

    void launch(ManagedActivityResultLauncher<Intent, ActivityResult> launcher);

    void showMessage(String message);

    /** Hands on the app link that a web sign-in came back with; a sign-in without a web callback ignores it. */
    default void handleUrlScheme(String urlScheme) {
    }
}
