package app.ui

import androidx.compose.ui.graphics.Color

import W.M0_2
import W.w6_2
import android.os.Build
import androidx.compose.ui.Modifier

object EmojiText {
    /**
     * Checked with any(), so order does not matter. All but the last range lie above 0xFFFF and
     * together cover 0x1F030..0x1FBFF without gaps. 0x1F600 matches; 0x2764 does not, since
     * 0x2700..0x27FF is absent.
     */
    private val EMOJI_RANGES = listOf(
        0x1F600..0x1F64F,  // Emoticons
        0x1F650..0x1F67F,  // Ornamental Dingbats
        0x1F300..0x1F5FF,  // Misc Symbols & Pictographs
        0x1F200..0x1F2FF,  // Enclosed Ideographic Supplement
        0x1F100..0x1F1FF,  // Enclosed Alphanumeric Supplement
        0x1F0A0..0x1F0FF,  // Playing Cards
        0x1F030..0x1F09F,  // Domino Tiles
        0x1F680..0x1F6FF,  // Transport & Map
        0x1F700..0x1F77F,  // Alchemical Symbols
        0x1F780..0x1F7FF,  // Geometric Shapes Extended
        0x1F800..0x1F8FF,  // Supplemental Arrows-C
        0x1F900..0x1F9FF,  // Supplemental Symbols and Pictographs
        0x1FA00..0x1FA6F,  // Chess Symbols
        0x1FA70..0x1FAFF,  // Symbols and Pictographs Extended-A
        0x1FB00..0x1FBFF,  // Symbols for Legacy Computing
        0x2600..0x26FF,    // Misc symbols
    )

    /**
     * Emoji and other code points go into separate spans. changed, changed1 and defaults are bit
     * words with one entry per parameter, laid out as below.
     */
    @JvmStatic
    fun renderText(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontStyle: S0.u_2?,
        fontWeight: S0.z_2?,
        fontFamily: S0.j_2?,
        letterSpacing: Long,
        textDecoration: Y0.i_2?,
        textAlign: Int,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        onTextLayout: ((N0.E_2) -> Unit)?,
        style: N0.J_2?,
        composer: Y.l_2,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        var dirty = changed
        var dirty1 = changed1
        val restartComposer = composer.g(-305900959)
        var currentModifier = modifier
        var currentColor = color
        var currentFontSize = fontSize
        var currentFontStyle = fontStyle
        var currentFontWeight = fontWeight
        var currentFontFamily = fontFamily
        var currentLetterSpacing = letterSpacing
        var currentTextDecoration = textDecoration
        var currentTextAlign = textAlign
        var currentLineHeight = lineHeight
        var currentOverflow = overflow
        var currentSoftWrap = softWrap
        var currentMaxLines = maxLines
        var currentMinLines = minLines
        var currentOnTextLayout = onTextLayout
        var currentStyle = style

        // Each parameter has a 3-bit slot: text at 0xe, modifier at 0x70, each next one shifted by
        // 3. A slot is 3 when the defaults bit is set, 2 when the comparison call returns true and
        // 1 otherwise, so the modifier slot holds 0x30, 32 or 16. A nonzero slot from the caller
        // is kept as given.
        if ((defaults and 1) != 0) {
            dirty = changed or 6
        } else if ((changed and 0xe) == 0) {
            dirty = (if (restartComposer.J(text)) 4 else 2) or changed
        }
        val modifierDefault = defaults and 2
        if (modifierDefault != 0) {
            dirty = dirty or 0x30
        } else if ((changed and 0x70) == 0) {
            dirty = dirty or (if (restartComposer.J(modifier)) 32 else 16)
        }
        val colorDefault = defaults and 4
        if (colorDefault != 0) {
            dirty = dirty or 0x180
        } else if ((changed and 0x380) == 0) {
            dirty = dirty or (if (restartComposer.d(color)) 256 else 128)
        }
        val fontSizeDefault = defaults and 8
        if (fontSizeDefault != 0) {
            dirty = dirty or 0xc00
        } else if ((changed and 0x1c00) == 0) {
            dirty = dirty or (if (restartComposer.d(fontSize)) 2048 else 1024)
        }
        val fontStyleDefault = defaults and 0x10
        if (fontStyleDefault != 0) {
            dirty = dirty or 0x6000
        } else if ((changed and 0xe000) == 0) {
            dirty = dirty or (if (restartComposer.J(fontStyle)) 16384 else 8192)
        }
        val fontWeightDefault = defaults and 0x20
        if (fontWeightDefault != 0) {
            dirty = dirty or 0x30000
        } else if ((changed and 0x70000) == 0) {
            dirty = dirty or (if (restartComposer.J(fontWeight)) 131072 else 65536)
        }
        val fontFamilyDefault = defaults and 0x40
        if (fontFamilyDefault != 0) {
            dirty = dirty or 0x180000
        } else if ((changed and 0x380000) == 0) {
            dirty = dirty or (if (restartComposer.J(fontFamily)) 1048576 else 524288)
        }
        val letterSpacingDefault = defaults and 0x80
        if (letterSpacingDefault != 0) {
            dirty = dirty or 0xc00000
        } else if ((changed and 0x1c00000) == 0) {
            dirty = dirty or (if (restartComposer.d(letterSpacing)) 8388608 else 4194304)
        }
        val textDecorationDefault = defaults and 0x100
        if (textDecorationDefault != 0) {
            dirty = dirty or 0x6000000
        } else if ((0xe000000 and changed) == 0) {
            dirty = dirty or (if (restartComposer.J(textDecoration)) 67108864 else 33554432)
        }
        // textAlign and style check no defaults bit first. With the default set the slot becomes 1
        // without calling the comparison, and it is cleared again later.
        if ((changed and 0x70000000) == 0) {
            dirty = dirty or
                (if ((defaults and 0x200) == 0 && restartComposer.c(textAlign)) 536870912 else 268435456)
        }
        // lineHeight starts the second word at slot 0xe of changed1; the remaining parameters
        // follow in 3-bit steps.
        val lineHeightDefault = defaults and 0x400
        if (lineHeightDefault != 0) {
            dirty1 = changed1 or 6
        } else if ((changed1 and 0xe) == 0) {
            dirty1 = changed1 or (if (restartComposer.d(lineHeight)) 4 else 2)
        }
        val overflowDefault = defaults and 0x800
        if (overflowDefault != 0) {
            dirty1 = dirty1 or 0x30
        } else if ((changed1 and 0x70) == 0) {
            dirty1 = dirty1 or (if (restartComposer.c(overflow)) 32 else 16)
        }
        val softWrapDefault = defaults and 0x1000
        if (softWrapDefault != 0) {
            dirty1 = dirty1 or 0x180
        } else if ((changed1 and 0x380) == 0) {
            dirty1 = dirty1 or (if (restartComposer.a(softWrap)) 256 else 128)
        }
        val maxLinesDefault = defaults and 0x2000
        if (maxLinesDefault != 0) {
            dirty1 = dirty1 or 0xc00
        } else if ((changed1 and 0x1c00) == 0) {
            dirty1 = dirty1 or (if (restartComposer.c(maxLines)) 2048 else 1024)
        }
        val minLinesDefault = defaults and 0x4000
        if (minLinesDefault != 0) {
            dirty1 = dirty1 or 0x6000
        } else if ((changed1 and 0xe000) == 0) {
            dirty1 = dirty1 or (if (restartComposer.c(minLines)) 16384 else 8192)
        }
        val onTextLayoutDefault = defaults and 0x8000
        if (onTextLayoutDefault != 0) {
            dirty1 = dirty1 or 0x30000
        } else if ((changed1 and 0x70000) == 0) {
            dirty1 = dirty1 or (if (restartComposer.y(onTextLayout)) 131072 else 65536)
        }
        if ((changed1 and 0x380000) == 0) {
            dirty1 = dirty1 or
                (if ((defaults and 0x10000) == 0 && restartComposer.J(style)) 1048576 else 524288)
        }

        // Skips only when bit 0 is clear and every slot is 1 or 3. Masks 0x5b6db6db and 0x2db6db
        // keep bits 0 and 2 of each slot, which must read 0b01, so a single slot of 2 forces the
        // body to run.
        if ((dirty and 0x5b6db6db) == 306783378 && (0x2db6db and dirty1) == 599186 && restartComposer.h()) {
            restartComposer.E()
        } else {
            restartComposer.r0()
            // With bit 0 set and restartComposer.d0() false, the incoming values are kept and no
            // defaults are applied.
            if ((changed and 1) != 0 && !restartComposer.d0()) {
                restartComposer.E()
                if ((defaults and 0x200) != 0) {
                    dirty = dirty and 0x70000000.inv()
                }
                if ((defaults and 0x10000) != 0) {
                    dirty1 = dirty1 and 0x380000.inv()
                }
            } else {
                if (modifierDefault != 0) {
                    currentModifier = Modifier
                }
                if (colorDefault != 0) {
                    currentColor = Color.Unspecified
                }
                if (fontSizeDefault != 0) {
                    currentFontSize = b1.u_2.c
                }
                if (fontStyleDefault != 0) {
                    currentFontStyle = null
                }
                if (fontWeightDefault != 0) {
                    currentFontWeight = null
                }
                if (fontFamilyDefault != 0) {
                    currentFontFamily = null
                }
                if (letterSpacingDefault != 0) {
                    currentLetterSpacing = b1.u_2.c
                }
                if (textDecorationDefault != 0) {
                    currentTextDecoration = null
                }
                if ((defaults and 0x200) != 0) {
                    dirty = dirty and 0x70000000.inv()
                    // The default textAlign is 5; its slot is cleared as in the branch above.
                    currentTextAlign = 5
                }
                if (lineHeightDefault != 0) {
                    currentLineHeight = b1.u_2.c
                }
                if (overflowDefault != 0) {
                    currentOverflow = 1
                }
                if (softWrapDefault != 0) {
                    currentSoftWrap = true
                }
                if (maxLinesDefault != 0) {
                    currentMaxLines = Int.MAX_VALUE
                }
                if (minLinesDefault != 0) {
                    currentMinLines = 1
                }
                if (onTextLayoutDefault != 0) {
                    currentOnTextLayout = TextResultIgnoreLambda
                }
                if ((defaults and 0x10000) != 0) {
                    currentStyle = restartComposer.z(w6_2.a_5) as N0.J_2
                    dirty1 = dirty1 and 0x380000.inv()
                }
            }
            restartComposer.W()

            // An unspecified color falls back to the style's color, then to the local content color
            restartComposer.v(-108624877)
            val unspecifiedColor = Color.Unspecified
            val textColor: Long
            if (currentColor != unspecifiedColor) {
                textColor = currentColor
            } else {
                restartComposer.v(-108623860)
                // currentStyle must be non-null here: a null style passed without the 0x10000
                // defaults bit throws NullPointerException.
                var styleColor = currentStyle!!.c()
                if (styleColor == unspecifiedColor) {
                    styleColor = (restartComposer.z(M0_2.a_5) as q0.k0_2).a
                }
                restartComposer.V(false)
                textColor = styleColor
            }
            restartComposer.V(false)
            // currentFontStyle is not part of the merged style; it reaches the text only through
            // normalTextStyle.
            val mergedStyle = currentStyle!!.e(
                N0.J_2(
                    textColor, currentFontSize, currentFontWeight, null, currentFontFamily, currentLetterSpacing,
                    currentTextDecoration, currentTextAlign, currentLineHeight, 16609112
                )
            )

            val builder = N0.b_2.a_2()

            // Создаем SpanStyle для emoji
            val emojiSpanStyle = N0.z_2(
                0L, 0L, null, S0.u_2(0), null, null, null, 0L, null, null, null, 0L, null, null, 65527
            )

            val normalTextStyle = N0.z_2(
                0L, 0L, null, currentFontStyle, null, null, null, 0L, null, null, null, 0L, null, null, 65527
            )

            // String.codePoints() is only available from API 24, hence the version check.
            if (Build.VERSION.SDK_INT >= 24) {
                // Iterating code points keeps surrogate pairs whole, so 0x1F600 is tested as one
                // value rather than two chars.
                val codePoints = text.codePoints().toArray().toList()
                codePoints.forEach { codePoint ->
                    val char = String(Character.toChars(codePoint))

                    // Проверяем, является ли символ emoji
                    val isEmoji = EMOJI_RANGES.any { range ->
                        codePoint in range
                    }

                    // Every code point gets its own span: "Hi😀" becomes three spans, two normal
                    // and one emoji.
                    if (isEmoji) {
                        val index = builder.g(emojiSpanStyle)
                        // finally pops the span even if appending fails, keeping push and pop
                        // paired by index.
                        try {
                            builder.c(char)
                        } finally {
                            builder.e(index)
                        }
                    } else {
                        val index = builder.g(normalTextStyle)
                        try {
                            builder.c(char)
                        } finally {
                            builder.e(index)
                        }
                    }
                }
            } else {
                // Below API 24 the whole text gets the regular style
                val index = builder.g(normalTextStyle)
                try {
                    builder.c(text)
                } finally {
                    builder.e(index)
                }
            }

            // Only the modifier slot of dirty is forwarded. From dirty1, overflow through minLines
            // keep their positions; the shift by 3 moves onTextLayout from 0x70000 to 0x380000 and
            // pushes the style slot out of the mask.
            w6_2.c(
                builder.h(), currentModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, currentOverflow,
                currentSoftWrap, currentMaxLines, currentMinLines, null, currentOnTextLayout, mergedStyle,
                restartComposer, dirty and 0x70,
                (dirty1 and 0x70) or (dirty1 and 0x380) or (dirty1 and 0x1c00) or (dirty1 and 0xe000) or
                    ((dirty1 shl 3) and 0x380000),
                34812
            )
        }

        // Recomposition calls this function again with the same arguments
        val scope = restartComposer.Z()
        if (scope != null) {
            // The restart reuses the resolved current values and the original defaults word, with
            // bit 0 set on changed; changed1 is passed without it.
            scope.d = { nextComposer: Y.l_2, _: Int ->
                renderText(
                    text, currentModifier, currentColor, currentFontSize, currentFontStyle, currentFontWeight,
                    currentFontFamily, currentLetterSpacing, currentTextDecoration, currentTextAlign,
                    currentLineHeight, currentOverflow, currentSoftWrap, currentMaxLines, currentMinLines,
                    currentOnTextLayout, currentStyle, nextComposer, Y.F0_2.a(changed or 1), Y.F0_2.a(changed1),
                    defaults
                )
            }
        }
    }
}
