/*
 * Shows toasts on a training play screen and records that the current video was commented on.
 * showMessage toasts a fixed string resource. promptComment marks the video as commented outside
 * workout and map modes, then toasts only while the fragment is added.
 */
package app.play.callbacks;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.core.TrainingMode;
import com.jalrilia.content.VideoObject;
import com.jalrilia.trainingapps.helper.activity.play.PlayFragment2;
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager;

public final class VideoCommentPrompter {
    public final TrainingPlayManager activity;
    public final PlayFragment2 fragment;

    public VideoCommentPrompter(TrainingPlayManager activity, PlayFragment2 fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public final void showMessage() {
        Toast.makeText(this.activity.getContext(), 2132017329, Toast.LENGTH_LONG).show();

    }

    public final void promptComment() {
        TrainingPlayManager activity = this.activity;

        TrainingMode trainingMode = activity.getTrainingMode();
        // In workout and map modes the flag is left untouched; in any other mode it is set on the
        // video, if there is one.
        if (trainingMode != TrainingMode.WORKOUT && trainingMode != TrainingMode.MAP) {
            VideoObject videoObject = activity.getVideo();
            if (videoObject != null) {
                videoObject.setHasCommented(true);
            }
        }

        Fragment fragment = this.fragment;
        // Fragment.getString needs an attached context, so the toast is skipped once the fragment
        // is no longer added.
        if (fragment.isAdded()) {
            Toast.makeText(activity.getContext(), fragment.getString(2132017526), Toast.LENGTH_LONG).show();
        }
    }
}
