/*
 * An empty class whose ImplementedBy annotation names the class itself.
 */
package blerequest;

import bleannotation.ImplementedBy;

@ImplementedBy(BleRssiState.class)
public class BleRssiState {
}
