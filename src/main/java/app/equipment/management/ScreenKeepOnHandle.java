/*
 * Undo handle for a Compose DisposableEffect: when the effect is disposed it clears
 * FLAG_KEEP_SCREEN_ON on the held window.
 */
package app.equipment.management;

import androidx.compose.runtime.DisposableEffectResult;

import android.view.Window;
import android.view.WindowManager;

public final class ScreenKeepOnHandle implements DisposableEffectResult {

    public final Window window;

    public ScreenKeepOnHandle(Window window) {
        this.window = window;
    }

    @Override
    public void dispose() {
        // A null window makes disposal a no-op.
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
