package app.play.callbacks;

import android.view.MotionEvent;
import android.view.View;

public final class ClickOnTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Clicks once per gesture, when the finger is lifted.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        return view.performClick();
    }
}
