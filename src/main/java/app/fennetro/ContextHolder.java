/*
 * Holds a mutable Android Context reference and has no behaviour of its own.
 */
package app.fennetro;

import android.content.Context;

public final class ContextHolder {

    public Context context;
}
