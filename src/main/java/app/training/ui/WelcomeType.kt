package app.training.ui

/** Whether the welcome is for a user who has just joined ([NEW]) or one coming back ([OLD]). */
enum class WelcomeType { NEW, OLD }
