package app.play.callbacks;

import android.view.MotionEvent;
import android.view.View;

public final class ClickOnTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Fires on every touch event, so one gesture can click several times.
        return view.performClick();
    }
}
