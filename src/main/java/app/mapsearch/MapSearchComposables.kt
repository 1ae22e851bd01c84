package app.mapsearch

import androidx.compose.foundation.layout.g_2
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.GreyWhiteCircularProgressText
import W.C4_2
import W.E0_2

internal object MapSearchComposables {
    /**
     * indicatorContent reuses this lambda, so any change here also changes the indicator.
     */
    val titleContent: @Composable () -> Unit = {
        GreyWhiteCircularProgressText(
            2131951804,
            g_2.s(
                g_2.g(Modifier, 36f),
                48f,
            ),
            true,
            true,
        )
    }

    /**
     * Reads E0_2.a_5.current, so it must run inside composition.
     */
    val indicatorContent: @Composable () -> Unit = {
        Surface(
            shape = C4_2.e,
            color = E0_2.a_5.current.h,
            content = titleContent,
        )
    }
}
