/*
 * Reports either a message or a thrown failure for an auth provider request.
 */
package activityresult;

import app.authentication.AuthProvider;

public interface ResultErrorCallback {
    void onMessage(AuthProvider request, String message);

    void onFailure(AuthProvider request, Throwable throwable);
}
