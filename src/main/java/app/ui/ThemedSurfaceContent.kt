/*
 * Wraps a selection flag and a LabelData so that calling the instance composes an Icon for the
 * current selection.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.navigation.LabelData
import app.ui.components.Icon

class ThemedSurfaceContent(
    val selected: Boolean,
    val style: LabelData
) { @Composable operator fun invoke() {
                    // The content description uses the same label whichever drawable is shown.
                    Icon(
                        painter = painterResource(if (selected) style.selectedIcon else style.unselectedIcon),
                        contentDescription = stringResource(style.label)
                    )
    }
}
