/*
 * On a failed messaging-token request, reports an initialization error tagged with the
 * messaging-id type and then still updates the user profile with a null token, so profile setup
 * goes on without one.
 */
package app;

import com.google.android.gms.tasks.OnFailureListener;
import com.jalrilia.InitializationException;
import com.jalrilia.MainViewModel;
import com.jalrilia.training.user.UserObject;

/**
 * Callback triggered upon FCM token retrieval failure.
 * Updates the user profile without a token.
 */
public final class FcmTokenFailureListener implements OnFailureListener {

    public final MainViewModel viewModel;

    public final UserObject user;

    public FcmTokenFailureListener(final MainViewModel viewModel, final UserObject user) {
        this.viewModel = viewModel;
        this.user = user;
    }

    @Override
    public final void onFailure(final Exception exception) {
        // The failure exception is handed to the reported error along with its type, and the
        // report happens before the profile update.
        this.viewModel.applicationMonitoring.report(new InitializationException(ErrorType.MESSAGING_ID, exception));
        this.viewModel.updateUserProfile(this.user, null);
    }
}
