package unnamed

/** Marks the older menu screens whose cards hand the fragment to the navigation functions beside it. */
interface FragmentCallbacks
