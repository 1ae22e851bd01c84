/*
 * Singleton markers: Direction has Forward and Backward, Axis has Start and End, each reached
 * through its INSTANCE field. Painter methods take Anchor.Axis, so only Axis values such as Start
 * or End fit there.
 */
package overlay2;

public abstract class Anchor {
    public abstract static class Direction extends Anchor {
        public static final class Forward extends Direction {
            public static final Forward INSTANCE = new Forward();
        }

        public static final class Backward extends Direction {
            public static final Backward INSTANCE = new Backward();
        }
    }

    public abstract static class Axis extends Anchor {
        public static final class Start extends Axis {
            public static final Start INSTANCE = new Start();
        }

        public static final class End extends Axis {
            public static final End INSTANCE = new End();
        }
    }
}
