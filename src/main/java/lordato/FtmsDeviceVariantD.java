/*
 * FtmsDevice with no changes; all behaviour, the final overrides included, is inherited.
 */
package lordato;

import android.content.Context;

public final class FtmsDeviceVariantD extends FtmsDevice {

    public FtmsDeviceVariantD(Context context, String equipmentName) {
        super(context, equipmentName);
    }
}
