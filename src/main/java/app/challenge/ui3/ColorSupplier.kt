package app.challenge.ui3

import Y.x1_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Each call returns a new MutableState seeded with color, using policy x1_2.a.
 */
class ColorSupplier(@JvmField val color: Long) : () -> Any? {
  override fun invoke(): MutableState<Long> = mutableStateOf(
      value = color,
      policy = x1_2.a,
  )
}
