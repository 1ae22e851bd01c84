/*
 * Builds two font families from font resources, each a list of weight variants and, in the second,
 * italic ones too; AppFontFamily reads the second. When text asks for a weight and style, Compose
 * picks the matching entry from the family in use.
 */
package app.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Both families are built once, when the object is first used. The integers are passed to Font as
 * font resource ids. A weight with no entry, such as Thin, is matched by Compose to the nearest
 * listed one.
 */
object IconSets {

    /**
     * Entries keep the array order. The first entry takes the default weight, the others name
     * theirs.
     */
    val primaryIcons = FontFamily(listOf(

                    Font(2131296257),
                    Font(2131296262,
                            FontWeight.Black),


                    Font(2131296258,
                            FontWeight.ExtraLight),
                    Font(2131296259,
                            FontWeight.Light),
                    Font(2131296261,
                            FontWeight.Bold),
                    Font(2131296260,
                            FontWeight.SemiBold),
                    Font(2131296265,
                            FontWeight.Medium)
            ))


    /**
     * Same shape as primaryIcons with three extra entries. Those last three are italic, and
     * extraLight appears twice with different styles.
     */
    val secondaryIcons = FontFamily(
            listOf(

                    Font(2131296268),
                    Font(2131296280,
                            FontWeight.Black),
                    Font(2131296270,
                            FontWeight.ExtraLight),
                    Font(2131296273,
                            FontWeight.Light),
                    Font(2131296278,
                            FontWeight.Bold),
                    Font(2131296275,
                            FontWeight.SemiBold),
                    Font(2131296285,
                            FontWeight.Medium),
                    Font(2131296277,
                            FontWeight.ExtraBold, FontStyle.Italic),
                    Font(2131296271,
                            FontWeight.ExtraLight, FontStyle.Italic),
                    Font(2131296279,
                            FontWeight.Bold, FontStyle.Italic)
            ))
}
