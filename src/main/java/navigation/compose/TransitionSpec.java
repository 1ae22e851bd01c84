package navigation.compose;

import x.m0_2;
import x.o0_2;

/**
 * Describes how navigation transitions are applied to a destination.
 */
public interface TransitionSpec {


    interface AnimatedSpec extends TransitionSpec {
        m0_2 enterTransition(x.p_2 scope);

        m0_2 exitTransition(x.p_2 scope);

        o0_2 popEnterTransition(x.p_2 scope);

        o0_2 popExitTransition(x.p_2 scope);
    }

    interface SizeSpec extends TransitionSpec {
        f1.s_2 getSizeTransform();
    }

    /**
     * DefaultSpec, EmptySpec and NoSpec have no members. Singletons told apart only by type, so
     * compare by instanceof or INSTANCE.
     */
    final class DefaultSpec implements TransitionSpec {
        public static final DefaultSpec INSTANCE = new DefaultSpec();
    }

    final class EmptySpec implements TransitionSpec {
        public static final EmptySpec INSTANCE = new EmptySpec();
    }

    final class NoSpec implements TransitionSpec {
        public static final NoSpec INSTANCE = new NoSpec();
    }
}
