package favorite

/**
 * How [FavoriteButton] draws: CIRCLE is the animated round toggle, BORDERLESS the bare heart icon,
 * FULL_WIDTH the full-width button with icon and text.
 */
enum class FavoriteButtonStyle {
    CIRCLE,
    BORDERLESS,
    FULL_WIDTH,
}
