package app.navigation.screens;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NamedNavArgument;
import androidx.navigation.NavType;

import com.ramcosta.composedestinations.navargs.DestinationsNavType;
import com.ramcosta.composedestinations.navargs.primitives.CommonConstantsKt;
import com.ramcosta.composedestinations.spec.DestinationSpec;
import com.ramcosta.composedestinations.spec.Direction;
import com.ramcosta.composedestinations.spec.DirectionKt;

import java.lang.reflect.Field;

import navigation.compose.Named;

import kotlin.Pair;

/**
 * Common base for app screens; T passes through unchanged to DestinationSpec.
 */
public interface Destination<T> extends DestinationSpec<T>, Named
{
    /** A destination is navigated to by its route. */
    @Override
    default String getName() {
        return getRoute();
    }

    /**
     * Saved state holds the same keys as the arguments bundle, so it is read the same way.
     */
    @Override
    default T argsFrom(SavedStateHandle savedStateHandle) {
        Bundle bundle = new Bundle();
        for (String key : savedStateHandle.keys()) {
            bundle.putAll(BundleKt.bundleOf(new Pair<>(key, savedStateHandle.get(key))));
        }
        return argsFrom(bundle);
    }

    /**
     * Fills each {argument} of the route with the same-named field of navArgs, written by the
     * argument's nav type.
     */
    @Override
    default Direction invoke(T navArgs) {
        String route = getRoute();
        for (NamedNavArgument argument : getArguments()) {
            String name = argument.getName();
            Object value;
            try {
                Field field = navArgs.getClass().getDeclaredField(name);
                field.setAccessible(true);
                value = field.get(navArgs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("'" + name + "' is not a field of " + navArgs, e);
            }
            NavType<?> type = argument.getArgument().getType();
            String text;
            if (value == null) {
                text = CommonConstantsKt.ENCODED_NULL;
            } else if (type instanceof DestinationsNavType) {
                //noinspection unchecked
                text = ((DestinationsNavType<Object>) type).serializeValue(value);
            } else {
                text = Uri.encode(value.toString());
            }
            route = route.replace("{" + name + "}", text);
        }
        return DirectionKt.Direction(route);
    }
}
