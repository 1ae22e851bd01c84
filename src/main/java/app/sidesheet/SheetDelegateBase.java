/*
 * Abstract SheetCallback implementation that declares no fields or methods of its own.
 */
package app.sidesheet;

public abstract class SheetDelegateBase implements SheetCallback {
}
