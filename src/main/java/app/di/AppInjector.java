package app.di;

import com.jalrilia.tunturiroutes.Tunturi;

/**
 * The application component's injector of the application (GeneratedApplication's onCreate).
 */
public interface AppInjector {
	void inject(Tunturi application);
}
