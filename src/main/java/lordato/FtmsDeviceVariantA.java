/*
 * FtmsDevice with no changes; all behaviour, the final overrides included, is inherited.
 */
package lordato;

import android.content.Context;

public final class FtmsDeviceVariantA extends FtmsDevice {

    public FtmsDeviceVariantA(Context context, String equipmentName) {
        super(context, equipmentName);
    }
}
