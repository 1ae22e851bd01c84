package app.browse.ui

// No-op callback
internal fun emptyAction() {}
