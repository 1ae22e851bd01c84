package navigation;

import androidx.navigation.q_2;

import navigation.compose.Named;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface NavigationController {
    void navigateTo(Named destination, boolean skipState, Function1<? super q_2, Unit> builder);

    boolean isEnabled();

    boolean isVisible();

    final class NavigationDefaults {
        /**
         * Default-argument helper. skipState is always false here.
         */
        public static void navigateTo(
                NavigationController controller,
                Named destination,
                Function1 builder,
                int mask) {
            // Only bit 4 of mask is read. With mask 4 or 6 the builder is replaced by the no-op
            // builder; with mask 2 it is passed through as given.
            if ((mask & 4) != 0) {
                NoOpNavigationBuilder valueBuilder = NoOpNavigationBuilder.Instance;
                builder = valueBuilder;
            }

            controller.navigateTo(destination, false, builder);
        }
    }
}
