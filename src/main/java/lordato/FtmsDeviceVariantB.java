/*
 * FtmsDevice with no changes; all behaviour, the final overrides included, is inherited.
 */
package lordato;

import android.content.Context;

public final class FtmsDeviceVariantB extends FtmsDevice {

    public FtmsDeviceVariantB(Context context, String equipmentName) {
        super(context, equipmentName);
    }
}
