package app.ui3

import Xh.L_2
import androidx.compose.runtime.Composable
import app.ui.device.ConnexionVariant
import kotlinx.coroutines.CoroutineScope

object ContentHolder {

	/**
	 * Ignores the Int and ConnexionVariant arguments; only scope and notifier are used.
	 */
	val content: @Composable (Int, CoroutineScope, L_2<*>, ConnexionVariant) -> Unit =
		{ _, coroutineScope, eventNotifier, _ ->
			EquipmentSession(coroutineScope, eventNotifier)
		}

}
