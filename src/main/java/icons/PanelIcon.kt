package icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/** The icon that opens a screen's help panel: a plain placeholder shape, a circle with a bar. */
val PanelIcon: ImageVector = ImageVector.Builder(
    name = "PanelIcon", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f
).path(fill = SolidColor(Color.White)) {
    moveTo(12f, 2f)
    arcTo(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 12f, y1 = 22f)
    arcTo(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 12f, y1 = 2f)
    close()
}.path(fill = SolidColor(Color.Black)) {
    moveTo(11f, 10f)
    lineTo(13f, 10f)
    lineTo(13f, 17f)
    lineTo(11f, 17f)
    close()
}.build()
