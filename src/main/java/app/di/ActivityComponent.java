package app.di;

import app.hilt.FragmentComponentManager.FragmentEntryPoint;
import app.hilt.generated.ComponentMarker;
import app.hilt.viewmodel.ViewModelFactoryHelper;
import app.hilt.viewmodel.ViewModelFactoryMarker;
import app.play.callbacks.TrainingActivityInjector;
import app.play.listeners.BottomNavigationEntryPoint;
import app.play.listeners.ManageEquipmentEntryPoint;
import app.play.listeners.SplashEntryPoint;

/**
 * Component configuration that wires dependencies for activities.
 */
public abstract class ActivityComponent implements SplashEntryPoint, ManageEquipmentEntryPoint, BottomNavigationEntryPoint, TrainingActivityInjector, ActivityInjector, ViewModelFactoryHelper.ViewModelFactoryEntryPoint, ViewModelFactoryMarker, FragmentEntryPoint, ComponentMarker
{
}
