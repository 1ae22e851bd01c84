package app.challenge.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.saveable.RememberSaveableKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Tracks the remaining time stored in the UI.
 */
public final class TimerStateKt
{
	/**
	 * Creates a state that holds the remaining time and updates it every second.
	 *
	 * @param millisUntilFinished Initial duration in milliseconds.
	 * @param composer            Composer instance for this function.
	 * @return State containing the countdown time in milliseconds.
	 */
	public static final MutableState<Long> rememberTimer(final long millisUntilFinished, Composer composer)
	{
		// Each startReplaceableGroup here is paired with an endReplaceableGroup below; the pairs
		// must stay balanced and in nesting order.
		composer.startReplaceableGroup(2003223492);
		Long key1$iv = millisUntilFinished;
		Long key2$iv = 1000L;
		composer.startReplaceableGroup(-354674511);
		// A new duration makes a fresh initializer; otherwise the remembered one is reused.
		boolean it$iv = composer.changed(millisUntilFinished);
		Object rememberedValue$iv = composer.rememberedValue();
		if (it$iv || rememberedValue$iv == Composer.Companion.getEmpty())
		{
			Object value$iv = new ColorSupplier(millisUntilFinished);
			composer.updateRememberedValue(value$iv);
			rememberedValue$iv = value$iv;
		}
		composer.endReplaceableGroup();
		// With no input keys, the initializer runs only when nothing was saved or restored, so a
		// changed duration alone does not reset the stored value.
		MutableState remainingTime$delegate = (MutableState) RememberSaveableKt.rememberSaveable(new Object[0], null, null, (Function0) rememberedValue$iv, composer, 6);
		composer.startReplaceableGroup(-354671818);
		boolean it$iv$iv = composer.changed(remainingTime$delegate);
		it$iv$iv = composer.changed(millisUntilFinished) | it$iv$iv;
		// 1000L is a constant, so this term never forces a rebuild on its own.
		it$iv$iv = composer.changed(1000L) | it$iv$iv;
		rememberedValue$iv = composer.rememberedValue();
		if (it$iv$iv || rememberedValue$iv == Composer.Companion.getEmpty())
		{
			Object value$iv$iv = new PollingCoroutine(remainingTime$delegate, millisUntilFinished, 1000L, null);
			composer.updateRememberedValue(value$iv$iv);
			rememberedValue$iv = value$iv$iv;
		}
		composer.endReplaceableGroup();
		// Keyed on the duration and the 1000 ms step: a new duration cancels the running effect
		// and starts the remembered coroutine again.
		EffectsKt.LaunchedEffect(key1$iv, key2$iv, (Function2) rememberedValue$iv, composer);
		composer.endReplaceableGroup();
		return remainingTime$delegate;
	}
}
