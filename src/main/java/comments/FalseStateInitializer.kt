/*
 * Initializer for a saveable Boolean state that starts as false.
 */
package comments

import androidx.compose.runtime.mutableStateOf

val FalseStateInitializer = {
  mutableStateOf(false)
}
