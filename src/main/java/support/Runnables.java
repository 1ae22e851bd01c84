/*
 * Shares one do-nothing Runnable instance, EMPTY, whose toString returns a fixed name so it is
 * easy to recognise when printed.
 */
package support;

public final class Runnables {
    public static final EmptyRunnable EMPTY = new EmptyRunnable();

    public static final class EmptyRunnable implements Runnable {
        @Override
        public final void run() { }

        @Override
        public final String toString() {
            return "EmptyRunnable";
        }
    }
}
