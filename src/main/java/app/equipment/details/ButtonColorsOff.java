package app.equipment.details;

/**
 * The fragment component's entry point of a fragment with nothing to inject: it declares no inject
 * method, as ManageEquipmentEntryPoint does for the activity component.
 */
public interface ButtonColorsOff {
}
