package app.core

/** The mode of a training session as the session screens name it: one enum with [TrainingMode]. */
typealias ActivityType = TrainingMode
