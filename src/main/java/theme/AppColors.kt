package theme

import app.ui.theme.ColorPalette

/** The colour roles under the name the login, search-field and card screens use. */
typealias AppColors = ColorPalette
