package progressview

/**
 * Listener of a pie progress view.
 */
interface ProgressInterface
