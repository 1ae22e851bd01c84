package app.challenge.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

/**
 * Each call returns a new MutableState seeded with color, using the structural equality policy.
 */
class ColorSupplier(@JvmField val color: Long) : () -> MutableState<Long> {
  override fun invoke(): MutableState<Long> = mutableStateOf(
      value = color,
      policy = structuralEqualityPolicy(),
  )
}
