package likes

/** How app.likes.LikeButton draws: the round animated button, or the small icon toggle. */
enum class LikeButtonStyle {
    CIRCLE,
    ICON,
}
