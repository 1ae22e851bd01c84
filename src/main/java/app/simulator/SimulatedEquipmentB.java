/*
 * Adds nothing to SimulatedEquipment and inherits its whole simulated data loop.
 */
package app.simulator;

public final class SimulatedEquipmentB extends SimulatedEquipment {

}
