package app.contentdetail

/** Which dialog of the training configuration is open; NONE once it is closed. */
enum class DialogState { NONE }
