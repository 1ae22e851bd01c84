/*
 * Uses CadenceRecorder unchanged and adds no behaviour of its own.
 */
package equipment.feed;

public final class SimpleRecorder extends CadenceRecorder {
}
