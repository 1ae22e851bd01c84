/*
 * Accepts crank revolution events and does nothing with them.
 */
package app.equipment.discovery3;

import com.ralrevio.connector.capabilities.CrankRevs;

public final class CrankRevsListener implements CrankRevs.Listener {
    @Override
    public final void onCrankRevsData(final CrankRevs.Data data) {
    }
}
