package navigation;

import androidx.navigation.NavOptionsBuilder;

import navigation.compose.Named;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface NavigationController {
    void navigateTo(Named destination, boolean skipState, Function1<? super NavOptionsBuilder, Unit> builder);

    boolean isEnabled();

    boolean isVisible();

    /** navigateTo with the default arguments: not only when resumed, no options. */
    default void navigateTo(Named destination) {
        NavigationDefaults.navigateTo(this, destination, null, 6);
    }

    default void navigate(Named destination) {
        navigateTo(destination);
    }

    /** Back: isEnabled() goes up from the current destination. */
    default boolean navigateUp() {
        return isEnabled();
    }

    default boolean navigateBack() {
        return isEnabled();
    }

    default boolean goBack() {
        return isEnabled();
    }

    default boolean toBack() {
        return isEnabled();
    }

    /**
     * Leaves the start graph ("INIT" of NavigationPhases) for the bottom graph's start, the browse
     * screen (the app's root graph holds the graphs' destinations side by side): INIT is popped off
     * the back stack where it is there, so back does not return to onboarding.
     */
    default void enablePostOnboardingGraph() {
        navigateTo(navigation.compose.RouteFactory.INSTANCE.create(app.navigation.screens.BrowseScreen.INSTANCE.getBaseRoute()), false, options -> {
            options.popUpTo("INIT", popUpTo -> {
                popUpTo.setInclusive(true);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /** Opens the training zones: the heart rate settings destination. */
    default void openTrainingZones() {
        navigateTo(navigation.compose.RouteFactory.INSTANCE.create("heart_rate_settings_screen"));
    }

    /** isVisible() pops the current destination off the back stack. */
    default boolean popBackStack() {
        return isVisible();
    }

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
                NoOpNavigationBuilder valueBuilder = NoOpNavigationBuilder.INSTANCE;
                builder = valueBuilder;
            }

            controller.navigateTo(destination, false, builder);
        }
    }
}
