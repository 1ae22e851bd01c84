package app.ui.model

/**
 * Handed to the browse view model by the DI component; the browse screen's rows are built by the
 * view model's own loaders, so it has no members of its own here.
 */
class BrowseMapper
