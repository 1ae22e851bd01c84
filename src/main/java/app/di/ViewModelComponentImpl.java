package app.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.jalrilia.compose.screens.settings.screens.language.SettingsLanguageViewModel;
import com.jalrilia.filter.FilterViewModel;
import com.jalrilia.trainingapps.helper.fragment.ProfileFamilyOfferViewModel;

import java.util.Map;

import javax.inject.Provider;

/**
 * The view model component: builds each view model that the activity component names
 * (ActivityComponentImpl.getViewModelKeys) from the application component's providers, keyed by
 * the view model's class name.
 */
public final class ViewModelComponentImpl extends ViewModelHolderBase
{
	public final AppComponent appComponent;
	public final RetainedComponent retainedComponent;
	public final SavedStateHandle savedStateHandle;

	public ViewModelComponentImpl(AppComponent appComponent, RetainedComponent retainedComponent, SavedStateHandle savedStateHandle)
	{
		this.appComponent = appComponent;
		this.retainedComponent = retainedComponent;
		this.savedStateHandle = savedStateHandle;
	}

	@Override
	public Map<String, Provider<ViewModel>> getHiltViewModelMap()
	{
		// A new view model on each get(): the view model store keeps the one it is asked for.
		return ImmutableMap.<String, Provider<ViewModel>>of(
				"com.jalrilia.filter.FilterViewModel",
				() -> new FilterViewModel(appComponent.filterRepositoryProvider.get()),
				"com.jalrilia.compose.screens.settings.screens.language.SettingsLanguageViewModel",
				() -> new SettingsLanguageViewModel(appComponent.applicationSettingsStoreProvider.get()),
				"com.jalrilia.trainingapps.helper.fragment.ProfileFamilyOfferViewModel",
				() -> new ProfileFamilyOfferViewModel(appComponent.sharedPreferencesProvider.get())
		);
	}

	@Override
	public Map<String, Object> getHiltViewModelAssistedMap()
	{
		return ImmutableMap.of();
	}
}
