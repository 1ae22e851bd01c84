package app.login.ui

import K0.PainterResources_androidKt
import K0.StringResources_androidKt

import W.E0_2
import W.TextKt

import Y.Composer

import android.graphics.PorterDuffColorFilter
import android.os.Build

import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.Modifier

import persistentmap.ComposableLambdaImpl

import q0.AndroidBlendMode_androidKt
import q0.BlendModeColorFilter
import q0.BlendModeColorFilterHelper
import q0.ColorKt
import q0.k0_2

import x.AnimatedVisibilityScope

import z.ImageKt

internal object ComposableLambdas {
    /**
     * Kept in an object so every caller reuses the same lambda instance; each gets its own fixed
     * integer key.
     */
    val animatedIcon = ComposableLambdaImpl(-309594638, false, ComposableLambdas::animatedIconContent)
    val appTitle = ComposableLambdaImpl(642054968, false, ComposableLambdas::appTitleContent)
    val statusText = ComposableLambdaImpl(-766448991, false, ComposableLambdas::statusTextContent)

    /**
     * Content for an animated-visibility block; unlike the text lambdas it has no skip check, so
     * it redraws whenever invoked.
     */
    private fun animatedIconContent(scope: AnimatedVisibilityScope, composer: Composer, changed: Int): Unit {
        val painter = PainterResources_androidKt.painterResource(R.drawable.ic_logo, composer)
        val modifier = g_2.o(Modifier, 150)
        val color = k0_2.f
        // Both branches use blend mode 5, so the logo tint matches on every API level.
        ImageKt.Image(
            painter, "Ridelane", modifier, null, null, 0.0f,
            BlendModeColorFilter(
                color, 5,
                // API 29+ offers a native blend-mode filter; older versions fall back to PorterDuff
                if (Build.VERSION.SDK_INT >= 29) BlendModeColorFilterHelper.BlendModeColorFilter(color, 5)
                else PorterDuffColorFilter(ColorKt.toArgb(color), AndroidBlendMode_androidKt.toPorterDuffMode(5))
            ),
            composer, 1573304, 56
        )
    }

    private fun appTitleContent(composer: Composer, changed: Int): Unit {
        // skip when nothing changed and the composer allows skipping
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Same styling arguments as statusTextContent; only the string resource differs, so
            // keep them in step.
            TextKt.Text(
                StringResources_androidKt.stringResource(R.string.app_title, composer), null,
                composer.consume(E0_2.a_5).i, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 0, 0, 131066
            )
        }
    }

    private fun statusTextContent(composer: Composer, changed: Int): Unit {
        // skip when nothing changed and the composer allows skipping
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            TextKt.Text(
                StringResources_androidKt.stringResource(R.string.login_in_progress, composer), null,
                composer.consume(E0_2.a_5).i, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 0, 0, 131066
            )
        }
    }
}
