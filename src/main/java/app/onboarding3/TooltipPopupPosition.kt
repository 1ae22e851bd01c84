/*
 * Describes a tooltip popup's placement. It defaults to a zero offset, TopCenter alignment and a
 * horizontal center of 0.
 */
package app.onboarding3

import b1.IntOffset

internal data class TooltipPopupPosition(
    val offset: IntOffset = IntOffset.Zero,
    val alignment: TooltipAlignment = TooltipAlignment.TopCenter,
    val centerPositionX: Float = 0f
)
