package drawables;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.V_2;

/**
 * Silences the lint check on restricted androidx APIs for the call below.
 */
@SuppressLint("RestrictedAPI")
public final class DrawableHelper {
    public static Drawable getDrawable(Context context, int i) {
        return V_2.d().f(context, i);
    }
}
