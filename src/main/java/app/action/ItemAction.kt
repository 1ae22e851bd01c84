package app.action

/** A picked item of a content list (a training or a playlist), handed to the screen's view model. */
class ItemAction(val item: Any)
