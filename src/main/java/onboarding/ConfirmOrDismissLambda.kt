/*
 * Builds a click handler that confirms when enabled and otherwise hides the sheet. A null
 * controller makes the disabled case do nothing.
 */
package onboarding

import androidx.compose.runtime.State
import navigation.NavigationController

internal val ConfirmOrDismissLambda: (() -> Unit, NavigationController?, State<Boolean>) -> () -> Unit =
    { onConfirm, sheet, enabledState ->
        {
            if(enabledState.value){
                onConfirm()
            }else{
                sheet?.hideSheet()
            }
        }
    }
