package app.core2;

import remote.ApiClient;

/**
 * Pairs an ApiClient with its MessagingService callback. Marker adds no methods.
 */
public final class ListenerAdapter implements AppUtils.Marker {
    public final MessagingService callback;
    public final ApiClient client;

    public ListenerAdapter(ApiClient client, MessagingService callback) {
        this.client = client;
        this.callback = callback;
    }
}
