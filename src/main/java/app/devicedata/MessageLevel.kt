package app.devicedata

/** How a [UiMessage] is meant: it picks the snackbar's colours. */
enum class MessageLevel { SUCCESS, ERROR, INFO }
