/*
 * Immutable pair of a success flag and the auth provider request it reports on.
 */
package activityresult;

import app.authentication.AuthProvider;

public final class FlaggedResult {
    public final boolean success;
    public final AuthProvider request;

    public FlaggedResult(boolean success, AuthProvider request) {
        this.success = success;
        this.request = request;
    }
}
