/*
 * Adds nothing to RowingMachine: every parse and command is inherited.
 */
package app.equipment.bike3;

import android.content.Context;

public final class SimpleRowingMachine extends RowingMachine {
  public SimpleRowingMachine(Context context, String macAddress) {
    super(context, macAddress);
  }
}
