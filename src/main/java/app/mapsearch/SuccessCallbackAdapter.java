/*
 * Forwards a Play services task's success result to a Kotlin function; raw types pass the result
 * unchecked, and the function's return value is discarded.
 */
package app.mapsearch;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

public final class SuccessCallbackAdapter implements OnSuccessListener {
    public final Function1 callback;

    public SuccessCallbackAdapter(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void onSuccess(Object result) {
        this.callback.invoke(result);
    }
}
