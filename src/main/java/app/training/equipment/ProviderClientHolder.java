/*
 * Holds one ContentProviderClient reference, null until assigned.
 */
package app.training.equipment;

import android.content.ContentProviderClient;

public final class ProviderClientHolder {

    public ProviderClientHolder() {
        super();
    }

    public ContentProviderClient client;
}
