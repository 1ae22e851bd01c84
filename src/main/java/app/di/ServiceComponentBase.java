package app.di;

import app.equipment.details.ButtonColorsOff;
import app.equipment.details.EquipmentStepContentLambda;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import app.play.callbacks.ComponentInjector;
import app.play.callbacks.RankFragmentInjector;
import app.play.listeners.FragmentInjector;

/**
 * Base component that exposes service level dependencies to generated code.
 */
public abstract class ServiceComponentBase implements FragmentInjector, ComponentInjector, RankFragmentInjector, EquipmentStepContentLambda, ButtonColorsOff, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent
{
}
