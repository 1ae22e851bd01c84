package app;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.jalrilia.InitializationException;
import com.jalrilia.MainViewModel;
import com.jalrilia.Resource;
import com.jalrilia.training.user.UserObject;

/**
 * Callback triggered when FCM token retrieval completes.
 * Updates the user profile with the retrieved token, or without one on failure.
 */
public final class FcmTokenSuccessListener implements OnCompleteListener<String> {

    public final MainViewModel viewModel;

    public final UserObject user;

    public FcmTokenSuccessListener(final MainViewModel viewModel, final UserObject user) {
        this.viewModel = viewModel;
        this.user = user;
    }

    @Override
    public final void onComplete(final Task<String> task) {
        // Both branches end in updateUserProfile, so the profile is updated with or without a
        // token; only the token argument differs.
        if (task.isSuccessful()) {
            String fcmToken = task.getResult();

            // Persist the token locally and publish it as application state
            final var tokenManager = this.viewModel.tokenManager;
            // apply() writes to storage in the background; the token is also kept on
            // tokenManager.fcmToken.
            final var editor = tokenManager.preferences.edit();
            editor.putString("FCMToken", fcmToken);
            editor.apply();
            tokenManager.fcmToken = fcmToken;

            // The state is published before the profile update starts.
            this.viewModel.applicationStateHandler.addCheckpoint(AdvertisementAnalyticsEvent.RETRIEVE_MESSAGING_ID, new Resource.Success<>(fcmToken));

            this.viewModel.updateUserProfile(this.user, fcmToken);
        } else {
            // Reported with a null cause, since this branch has no exception to pass on.
            this.viewModel.applicationMonitoring.report(new InitializationException(ErrorType.MESSAGING_ID, null));
            this.viewModel.updateUserProfile(this.user, null);
        }
    }
}
