package app.di;

import app.hilt.FragmentComponentManager.FragmentEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import app.play.callbacks.TrainingActivityInjector;
import app.play.listeners.BottomNavigationEntryPoint;
import app.play.listeners.ManageEquipmentEntryPoint;
import app.play.listeners.SplashEntryPoint;

/**
 * Component configuration that wires dependencies for activities.
 */
public abstract class ActivityComponent implements SplashEntryPoint, ManageEquipmentEntryPoint, BottomNavigationEntryPoint, TrainingActivityInjector, ActivityInjector, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentEntryPoint, GeneratedComponent
{
}
