package app.onboarding3

import W.J2_2
import W.l7_2
import W.w6_2
import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.theme.scaledSize
import com.jalrilia.SessionDuration
import q0.k0_2

/**
 * Display only: there is no click handler, so selection comes entirely from isSelected.
 */
@Composable
@SuppressLint("DiscouragedApi")
fun DurationItem(
    modifier: Modifier = Modifier,
    sessionDuration: SessionDuration,
    isSelected: Boolean
) {
    OnboardingToggleableItem(
        selected = isSelected, modifier = modifier
    ) {
        // The bottom padding is larger than the top padding, and the icon adds 4 more below
        // itself.
        Row(
            modifier = Modifier.padding(
                start = 16.scaledSize(),
                end = 16.scaledSize(),
                top = 14.scaledSize(),
                bottom = 18.scaledSize()
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the icon changes color with selection; the label keeps one color.
            J2_2.a(
                painter = painterResource(sessionDuration.iconRes),
                modifier = Modifier.padding(
                    start = 8.scaledSize(),
                    bottom = 4.scaledSize()
                ),
                tint = if (isSelected) Color(0xFF3572C2) else k0_2.b,
                contentDescription = ""
            )

            Spacer(modifier = Modifier.width(10.scaledSize()))
            // The uppercased label is the only text, so it carries the meaning for the icon, whose
            // description is empty.
            w6_2.b(
                text = stringResource(id = sessionDuration.labelRes).uppercase(),
                color = k0_2.b,
                modifier = Modifier.align(Alignment.CenterVertically),
                style = l7_2.a_5.current.m
            )
        }
    }
}
