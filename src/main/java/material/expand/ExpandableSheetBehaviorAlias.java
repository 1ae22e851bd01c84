/*
 * Deprecated subclass of app.reveal.ExpandableSheetBehavior with no members of its own, inheriting
 * everything from it.
 */
package material.expand;

import app.reveal.ExpandableSheetBehavior;

@Deprecated
public final class ExpandableSheetBehaviorAlias extends ExpandableSheetBehavior {
}
