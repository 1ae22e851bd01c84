package app.hilt.generated;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Holder of a generated component (the application, an activity, a service, or their component
 * managers): Hilt's {@link GeneratedComponentManager} under the name the app's classes call.
 */
public interface GeneratedComponentProvider extends GeneratedComponentManager<Object> {
	Object getGeneratedComponent();

	@Override
	default Object generatedComponent() {
		return getGeneratedComponent();
	}
}
