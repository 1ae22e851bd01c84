/*
 * Deprecated subclass of transform.ExpandableBehavior with no members of its own, usable wherever
 * that type is.
 */
package material.expand;

import transform.ExpandableBehavior;

@Deprecated
public final class ExpandableBehaviorAlias extends ExpandableBehavior {
}
