package app.play.callbacks;

import app.core2.ActivityData;
import j7.f_2;

public final class DeferredLoader implements Runnable {
    public final ActivityData request;
    public final f_2 listener;

    public DeferredLoader(f_2 listener, ActivityData request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public final void run() {
        f_2 listener = this.listener;
        if (listener != null) {
            ActivityData request = this.request;
            if (request != null) {
                listener.b(request.latLng);
            }
        }
    }
}
