package training

/** Where a training is played from; the training activity passes none. */
class PlaySource
