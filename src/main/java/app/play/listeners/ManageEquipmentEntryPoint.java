/*
 * Entry point with no members; ManageEquipmentContextListener casts the component to it.
 */
package app.play.listeners;

public interface ManageEquipmentEntryPoint {
}
