/*
 * Acts on a double click: a click within 500 ms of the previous one toggles immersive mode on the
 * training screen's play fragment. lastClickTime starts at 0, so a first click never toggles;
 * clicks at 1000 and 1300 ms toggle, and a third at 1600 ms toggles again, because each click's
 * time is kept.
 */
package app.play.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jalrilia.trainingapps.helper.activity.play.PlayFragment2;
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity;
import com.jalrilia.trainingapps.helper.fragment.PlayFragment;

public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * Timestamp of last click
     */
    public long lastClickTime;

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            // The listener must be a FragmentClickListener and the activity a TrainingActivity, or
            // these casts throw.
            FragmentActivity fd = ((FragmentClickListener) this).VideoPlayerFragment.getActivity();
            if (fd != null) {
                PlayFragment2 playFragment = ((TrainingActivity) fd).getTrainingFragment();
                if (playFragment instanceof PlayFragment) {
                    ((PlayFragment) playFragment).toggleImmersiveMode();
                }
            }
        }

        // Record this click for the next time.
        lastClickTime = currentTime;
    }
}
