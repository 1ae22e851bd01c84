package app.playlist.form

import N0.b_2
import N0.z_2
import app.ui.theme.ColorPalette
import b1.v_2
import q0.k0_2

/** Builds a styled label, optionally followed by a required marker. */
fun buildLabel(label: String, showRequired: Boolean): b_2 {
    val builder = b_2.a_2()
    val labelStyle = builder.g(
        z_2(ColorPalette.swatch5, v_2.c(16), null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65532)
    )
    // The finally hands labelStyle back to e even if c throws, so each g is matched by one e.
    try {
        builder.c(label)
    } finally {
        builder.e(labelStyle)
    }
    // The marker gets its own k0_2.g colour at the same size 16, opened after the label's style is
    // closed.
    if (showRequired) {
        val markerStyle = builder.g(
            z_2(k0_2.g, v_2.c(16), null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65532)
        )
        try {
            builder.c(" *")
        } finally {
            builder.e(markerStyle)
        }
    }
    return builder.h()
}

/** Builds a smaller styled label without required marker. */
fun buildPlainLabel(label: String): b_2 {
    // Same pattern as buildLabel, but swatch3 at size 12 and never a marker.
    val builder = b_2.a_2()
    val labelStyle = builder.g(
        z_2(ColorPalette.swatch3, v_2.c(12), null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65532)
    )
    try {
        builder.c(label)
    } finally {
        builder.e(labelStyle)
    }
    return builder.h()
}
