package training

/** The configuration a training was started with; the training activity passes none. */
class TrainingConfig
