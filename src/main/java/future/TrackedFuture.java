/*
 * On garbage collection, finalize fails the completer's unfinished future with
 * GarbageCollectedException, citing value as the tag; then, if completed is false, it completes
 * closeFuture with null.
 */
package future;

public final class TrackedFuture<T> {
  public Promise<Void> closeFuture = new Promise<>();
  public Object value;
  public Completer<T> completer;
  public boolean completed;

  @Override
  public final void finalize() {
    Completer<T> completer2 = this.completer;
    if (completer2 != null) {
      ResultFuture future = completer2.future;
      // A future that is already done is left as it is.
      if (!future.isDone()) {
        future.setException(new GarbageCollectedException("The completer object was garbage collected - this future would otherwise never complete. The tag was: " + this.value));
      }
    }
    if (!this.completed) {
      Promise<Void> closePromise = this.closeFuture;
      if (closePromise != null) {
        closePromise.set((Void) null);
      }
    }
  }
}
