/*
 * An empty class whose ImplementedBy annotation names the class itself.
 */
package blerequest;

import bleannotation.ImplementedBy;

@ImplementedBy(BleWriteState.class)
public class BleWriteState {
}
