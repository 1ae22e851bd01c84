package theme

import app.ui.theme.ColorPalette

/** The colour of a filter option's label, as the radio and language rows draw theirs. */
val LabelColor = ColorPalette.swatch5
