package app.di;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;

/**
 * Helper methods that keep track of generated components.
 */
public final class ComponentUtils
{
	/**
	 * Appends the given values to the builder and returns its content.
	 *
	 * @param componentName Builder that receives the values.
	 * @param entityTypeId  Number appended first.
	 * @param entityName    Text appended second.
	 * @param methodName    Text appended third.
	 * @param buildMethod   Text appended last.
	 * @return Content of the builder.
	 */
	public static String buildKey(
			StringBuilder componentName,
			int entityTypeId,
			String entityName,
			String methodName,
			String buildMethod
	)
	{
		// Appends to the caller's builder, so reusing one builder accumulates earlier keys. With
		// no separators, inputs can collide: (1, "2a", "", "") and (12, "a", "", "") both give
		// "12a".
		componentName.append(entityTypeId);
		componentName.append(entityName);
		componentName.append(methodName);
		componentName.append(buildMethod);
		return componentName.toString();
	}

	/**
	 * Creates a provider that switches on the component id.
	 *
	 * @param component The owning singleton component.
	 * @param id       The switching provider id.
	 * @return Provider configured for the given id.
	 */
	public static <T> Provider<T> createSwitchingProvider(AppComponent component, int id)
	{
		// Each call wraps a new SwitchingProvider, so two calls with the same id give two
		// independent memoizing providers.
		return DoubleCheck.provider(new AppComponent.SwitchingProvider<>(component, id));
	}
}
