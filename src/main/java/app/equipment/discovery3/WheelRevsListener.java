/*
 * Accepts wheel revolution events and does nothing with them.
 */
package app.equipment.discovery3;

import com.ralrevio.connector.capabilities.WheelRevs;

public final class WheelRevsListener implements WheelRevs.Listener {
    @Override
    public final void onWheelRevsData(final WheelRevs.Data data) {
    }
}
